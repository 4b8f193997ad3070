package app.common.text.builder;

/**
 * Starts a StringBuilder with the given text.
 */
public class StringBuilders {
    public static StringBuilder create(String s) {
        return new StringBuilder(s);
    }
}
