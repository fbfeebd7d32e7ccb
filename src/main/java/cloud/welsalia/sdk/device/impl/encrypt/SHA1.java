/*
 * Declares an empty class with no fields or methods.
 */
package cloud.welsalia.sdk.device.impl.encrypt;

public class SHA1 {}
