// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit;

/**
 * Colour and format codes of chat text.
 */
public enum ChatColor {
    ;

    /** The character that starts a colour or format code in text the client shows. */
    public static final char COLOR_CHAR = '\u00A7';

    /** Every character that may follow the code character: colours, formats and reset. */
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

    /**
     * Turns each {@code altColorChar} that is followed by a valid code into {@link #COLOR_CHAR},
     * lower-casing the code; other occurrences stay as they are.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
