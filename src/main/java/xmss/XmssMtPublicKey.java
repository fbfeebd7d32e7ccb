/*
 * Public key built from a builder that supplies parameters and, optionally, a root and a public
 * seed. The constructor checks each supplied array against the parameters' digest size and uses a
 * zero-filled array when one is absent. encode writes the root and then the seed into one buffer
 * twice the digest size.
 */
package xmss;

import app.crypto.dh.DhKeyBase;

import java.util.Objects;

/**
 * <p>Public key made of a root and a public seed, each as long as the
 * digest.</p>
 */
public final class XmssMtPublicKey extends DhKeyBase {

    public final XmssMtParameters params; //密钥参数
    public final byte[] root; //根节点
    public final byte[] publicSeed; //公钥种子

    public XmssMtPublicKey(XmssMtBuilder builder, XmssMtPublicKeyTag tag) {
        super(false);

        // Params are required because the digest size that sizes both arrays comes from them.
        this.params = builder.params;
        Objects.requireNonNull(this.params, "params == null");
        int digestSize = this.params.getDigestSize();

        byte[] builderRoot = builder.root;
        if (builderRoot != null) {
            if (builderRoot.length != digestSize) throw new 
                IllegalArgumentException("length of root must be equal to " +
                    "length of digest");

            // The builder's array is kept by reference, not copied, so later writes to it show
            // through in this key.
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
        // Layout is the root in bytes 0 to n-1 and the public seed in bytes n to 2n-1; e.g. a
        // 32-byte digest gives a 64-byte encoding.
        byte[] encPub = new byte[n + n];
        org.bouncycastle.pqc.crypto.xmss.XMSSUtil.copyBytesAtOffset(encPub, root, 0);
        org.bouncycastle.pqc.crypto.xmss.XMSSUtil.copyBytesAtOffset(encPub, publicSeed, n + 0);

        return encPub;
    }


    /**
     * Mutable holder: set root and publicSeed before passing it to the key constructor, and any
     * array left null becomes zero-filled.
     */
    public static class XmssMtBuilder {


        public final XmssMtParameters params; //密钥参数

        public byte[] root = null; //根节点
        public byte[] publicSeed = null; //公钥种子


        public XmssMtBuilder(XmssMtParameters params) {
            this.params = params;
        }

    }
}
