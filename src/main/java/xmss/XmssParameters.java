package xmss;

/**
 * The parameters of an Xmss key that its public key reads: the digest size n in bytes,
 * the length of the root and of the public seed.
 */
public final class XmssParameters {
    private final int digestSize;

    public XmssParameters(int digestSize) {
        this.digestSize = digestSize;
    }

    public int getDigestSize() {
        return digestSize;
    }
}
