package com.mivotia.chat;

import com.mivotia.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Filters or blocks messages containing configured bad words.
 *
 * <p>Each configured word is compiled once into a case-insensitive, whole-word
 * regular expression. Words are treated as literal text (regex metacharacters are
 * escaped), so accidental regex syntax in the config can never throw at runtime.</p>
 */
public class BadWordFilter {

    private final ConfigManager config;
    private final Logger logger;

    /**
     * rebuild replaces this list as a whole and never changes it in place.
     */
    private List<Pattern> patterns = new ArrayList<>();

    public BadWordFilter(ConfigManager config, Logger logger) {
        this.config = config;
        this.logger = logger;
        rebuild();
    }

    /**
     * Rebuilds the compiled patterns from the current configuration. Invalid entries
     * are skipped with a warning so a single bad entry cannot break filtering.
     */
    public void rebuild() {
        List<Pattern> newPatterns = new ArrayList<>();
        for (String word : config.getBadWords()) {
            if (word == null || word.trim().isEmpty()) {
                continue;
            }
            try {
                // quote treats the word literally, so "a.b" matches only "a.b" and not "axb".
                String escaped = Pattern.quote(word.trim());
                // The lookarounds stop a word from matching inside a longer word. Unlike \b, they
                // also match beside a symbol at the word's edge, such as the "!" in "f!".
                newPatterns.add(Pattern.compile("(?<![\\p{L}\\p{Nd}_])" + escaped + "(?![\\p{L}\\p{Nd}_])",
                        Pattern.CASE_INSENSITIVE));
            } catch (PatternSyntaxException e) {
                logger.warning("[Chatter] Skipping invalid bad-words entry '" + word + "': "
                        + e.getMessage());
            }
        }
        // The new list is assigned only after it is complete, so filter never sees a partial
        // pattern set.
        this.patterns = newPatterns;
    }

    /**
     * Result container describing a filtered message and whether it was blocked.
     */
    public static class Result {
        private final boolean blocked;
        private final String message;

        public Result(boolean blocked, String message) {
            this.blocked = blocked;
            this.message = message;
        }

        public boolean isBlocked() {
            return blocked;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Filters the input message according to the configured rules.
     *
     * @param input raw player message
     * @return result containing either the possibly-replaced message or a block signal
     */
    public Result filter(String input) {
        // A disabled filter, null or empty input, or no usable patterns all return the input
        // unchanged and unblocked.
        if (!config.isBadWordsEnabled() || input == null || input.isEmpty() || patterns.isEmpty()) {
            return new Result(false, input);
        }

        boolean containedBadWord = false;
        String working = input;

        for (Pattern pattern : patterns) {
            Matcher matcher = pattern.matcher(working);
            if (matcher.find()) {
                containedBadWord = true;
                if (config.getFilterAction() == FilterAction.BLOCK) {
                    // With BLOCK, the first matching pattern ends the scan, and the message is
                    // null.
                    return new Result(true, null);
                }
                // quoteReplacement inserts $ and \ in the replacement text literally. Later
                // patterns then run on the already-replaced text.
                working = matcher.replaceAll(Matcher.quoteReplacement(config.getFilterReplacement()));
            }
        }

        // When nothing matched, the original string is returned rather than the working copy.
        if (!containedBadWord) {
            return new Result(false, input);
        }
        return new Result(false, working);
    }
}
