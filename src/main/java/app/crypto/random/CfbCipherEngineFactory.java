/*
 * Holds a Bouncy Castle CFB-mode cipher, a key and a nonce. Each create call builds a new
 * CfbEngine from them, with 256 and the given seed source, passing the nonce before the key.
 */
package app.crypto.random;

import drbg.CfbEngine;
import drbg.CipherEngine;
import org.bouncycastle.crypto.modes.CFBModeCipher;

public class CfbCipherEngineFactory implements CipherEngineFactory {
    public final CFBModeCipher cipher;
    public final byte[] key;
    public final byte[] nonce;

    public CfbCipherEngineFactory(CFBModeCipher feedbackBlockEngine, byte[] bArr, byte[] bArr2, int i) {
        this.cipher = feedbackBlockEngine;
        this.key = bArr;
        this.nonce = bArr2;
    }

    @Override
    public CipherEngine create(SeedSource seedSource) {
        return new CfbEngine(this.cipher, 256, seedSource, this.nonce, this.key);
    }
}
