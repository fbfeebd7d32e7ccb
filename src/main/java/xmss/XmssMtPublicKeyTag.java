package xmss;

/**
 * Marks the constructor of XmssMtPublicKey that takes a builder.
 */
public final class XmssMtPublicKeyTag {
}
