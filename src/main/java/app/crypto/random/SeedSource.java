/*
 * Supplies seed bytes on demand together with a declared seed length.
 */
package app.crypto.random;

public interface SeedSource {
    byte[] generateSeed();

    int seedLength();
}
