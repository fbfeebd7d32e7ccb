/*
 * Public key made of a root and a public seed, taken from a builder with the key parameters. Each
 * supplied array must match the parameters' digest size or the constructor throws, and any missing
 * array is replaced by zeros of that size. encode concatenates root and seed, giving a fixed
 * length of twice the digest size.
 */
package xmss;

import app.crypto.dh.DhKeyBase;

import java.util.Objects;

public final class XmssPublicKey
        extends DhKeyBase {

    public final XmssParameters params; //密钥参数
    public final byte[] root; //根节点
    public final byte[] publicSeed; //公钥种子

    public XmssPublicKey(XmssBuilder builder, XmssPublicKeyTag tag) {
        super(false);

        // The null check must come first because getDigestSize below needs the params.
        this.params = builder.params;
        Objects.requireNonNull(this.params, "params == null");
        int digestSize = this.params.getDigestSize();

        byte[] builderRoot = builder.root;
        if (builderRoot != null) {
            if (builderRoot.length != digestSize) throw new 
                IllegalArgumentException("length of root must be equal to " +
                    "length of digest");

            // Stored without copying, so the key shares this array with the builder.
            this.root = builderRoot;
        } else {
            this.root = new byte[digestSize];
        }

        byte[] builderPublicSeed = builder.publicSeed;
        if (builderPublicSeed != null) {
            if (builderPublicSeed.length != digestSize) throw new 
                IllegalArgumentException("length of publicSeed must be equal " +
                    "to length of digest");

            this.publicSeed = builderPublicSeed;
        } else {
            this.publicSeed = new byte[digestSize];
        }
    }

    public byte[] encode() {
        int n = params.getDigestSize();
        // With digest size n, the root fills offsets 0 to n-1 and the seed fills offsets n to
        // 2n-1; e.g. n = 32 gives 64 bytes.
        byte[] encPub = new byte[n + n];
        org.bouncycastle.pqc.crypto.xmss.XMSSUtil.copyBytesAtOffset(encPub, root, 0);
        org.bouncycastle.pqc.crypto.xmss.XMSSUtil.copyBytesAtOffset(encPub, publicSeed, n + 0);

        return encPub;
    }

    /**
     * Collects params and optional arrays for the key constructor, which validates their lengths;
     * null arrays become zero-filled.
     */
    public static class XmssBuilder {


        public final XmssParameters params; //密钥参数

        public byte[] root = null; //根节点
        public byte[] publicSeed = null; //公钥种子


        public XmssBuilder(XmssParameters params) {
            this.params = params;
        }

    }
}
