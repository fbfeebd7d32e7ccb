package cloud.welsalia.sdk.device.impl.base;

import cloud.welsalia.sdk.base.encrypt.Base64;

/**
 * Decoded once, when the class is first loaded; every read shares that value.
 */
final public class DeviceConstant {
    public static final String decodedValue = Base64.decode("eGx1c2VyLXNzbC54dW5sZWkuY29t");
}
