package digest;

import org.bouncycastle.crypto.digests.SHA1Digest;

/**
 * A message digest of the given size in bits; 160 is SHA-1, the size that key fingerprints use.
 */
public class DigestEngine {
    public final int digestLength;
    private final SHA1Digest digest;

    public DigestEngine(int bitLength) {
        if (bitLength != 160) {
            throw new IllegalArgumentException("unsupported digest size: " + bitLength);
        }
        this.digest = new SHA1Digest();
        this.digestLength = digest.getDigestSize();
    }

    public void update(byte[] in, int offset, int length) {
        digest.update(in, offset, length);
    }

    /** Writes the digest at offset and starts over; returns its length in bytes. */
    public int doFinal(byte[] out, int offset) {
        return digest.doFinal(out, offset);
    }
}
