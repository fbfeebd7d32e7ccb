/*
 * Holds one int constant, DEFAULT, with value 0.
 */
package app.overlay;

public class VodConstants {
    public static final int DEFAULT = 0;
}
