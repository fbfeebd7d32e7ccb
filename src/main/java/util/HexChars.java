package util;

/** The sixteen hex digits, lower case, by value. */
public final class HexChars {
    public static final char[] digits = "0123456789abcdef".toCharArray();

    private HexChars() {
    }
}
