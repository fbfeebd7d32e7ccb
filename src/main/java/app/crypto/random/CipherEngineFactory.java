/*
 * Declares a factory that turns a seed source into a cipher engine.
 */
package app.crypto.random;

import drbg.CipherEngine;

public interface CipherEngineFactory {
    CipherEngine create(SeedSource seedSource);
}
