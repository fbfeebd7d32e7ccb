/*
 * Declares a lookup from an int to a seed source; SecureRandomProvider reads it as bits.
 */
package app.crypto.random;

public interface SecureRandomFactory {
    SeedSource get(int i);
}
