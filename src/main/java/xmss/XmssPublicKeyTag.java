package xmss;

/**
 * Marks the constructor of XmssPublicKey that takes a builder.
 */
public final class XmssPublicKeyTag {
}
