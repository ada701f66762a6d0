// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration values read from a file, found by dotted paths such as {@code chat.local.radius}.
 */
public abstract class FileConfiguration {

    /** The file's top-level mapping; nested sections are maps too. */
    protected Map<?, ?> root = new LinkedHashMap<>();

    /** Returns the value at the dotted path, or null when any part of the path is missing. */
    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    /** Returns the value at the path as text, or {@code def} when it is missing. */
    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    /** Returns the value at the path if it is a boolean, else {@code def}. */
    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /** Returns the value at the path if it is a number, else {@code def}. */
    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    /** Returns the value at the path if it is a list, else null. */
    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }
}
