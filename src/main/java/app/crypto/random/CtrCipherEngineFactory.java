/*
 * Holds a Bouncy Castle block cipher, a key and a nonce. Each create call builds a new CtrEngine
 * from them, with 256 and the given seed source, passing the nonce before the key.
 */
package app.crypto.random;

import drbg.CipherEngine;
import drbg.CtrEngine;
import org.bouncycastle.crypto.BlockCipher;

public class CtrCipherEngineFactory implements CipherEngineFactory {
    public final BlockCipher cipher;
    public final byte[] key;
    public final byte[] nonce;

    public CtrCipherEngineFactory(BlockCipher blockEngine, byte[] bArr, byte[] bArr2, int i) {
        this.cipher = blockEngine;
        this.key = bArr;
        this.nonce = bArr2;
    }

    @Override
    public CipherEngine create(SeedSource seedSource) {
        return new CtrEngine(this.cipher, 256, seedSource, this.nonce, this.key);
    }
}
