/*
 * Holds one string constant, decoded from Base64 once when the class is initialized.
 */
package cloud.welsalia.sdk.device.impl.base;

import cloud.welsalia.common.utils.Base64;

final public class DeviceConstant {
    public static final String decodedValue = Base64.decodeString("eGx1c2VyLXNzbC54dW5sZWkuY29t");
}
