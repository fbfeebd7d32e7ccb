/*
 * Wraps a SecureRandom and hands out seed sources sized by a bit count. Each generateSeed call
 * draws that many bits, rounded up to whole bytes. Bouncy Castle's SP800 and X9.31 generators are
 * read through nextBytes, and any other SecureRandom through generateSeed.
 */
package app.crypto.random;

import java.security.SecureRandom;

import org.bouncycastle.crypto.prng.SP800SecureRandom;
import org.bouncycastle.crypto.prng.X931SecureRandom;

public class SecureRandomProvider implements SecureRandomFactory {
    public final SecureRandom random;

    public SecureRandomProvider(SecureRandom secureRandom, boolean predictionResistant) {
        this.random = secureRandom;
    }

    @Override
    public SeedSource get(final int cipherKeyBits) {
        return new SeedSource() {
            @Override
            public byte[] generateSeed() {
                byte[] seed;
                if ((SecureRandomProvider.this.random instanceof SP800SecureRandom) || (SecureRandomProvider.this.random instanceof X931SecureRandom)) {
                    // Rounds bits up to whole bytes: 256 gives 32, 257 gives 33, and 0 gives an
                    // empty array.
                    seed = new byte[((cipherKeyBits + 7) / 8)];
                    SecureRandomProvider.this.random.nextBytes(seed);
                } else {
                    seed = SecureRandomProvider.this.random.generateSeed((cipherKeyBits + 7) / 8);
                }
                return seed;
            }

            @Override
            public int seedLength() {
                // Reports the bit count as given, not the byte length that generateSeed returns.
                return cipherKeyBits;
            }
        };
    }
}
