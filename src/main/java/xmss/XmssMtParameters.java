package xmss;

/**
 * The parameters of an XmssMt key that its public key reads: the digest size n in bytes,
 * the length of the root and of the public seed.
 */
public final class XmssMtParameters {
    private final int digestSize;

    public XmssMtParameters(int digestSize) {
        this.digestSize = digestSize;
    }

    public int getDigestSize() {
        return digestSize;
    }
}
