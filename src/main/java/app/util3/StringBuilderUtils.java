/*
 * Creates a new StringBuilder whose contents start with a single character.
 */
package app.util3;

public final class StringBuilderUtils {
    public static StringBuilder createBuilderWithChar(char character) {
        return new StringBuilder().append(character);
    }
}
