/*
 * Declares an empty class with no fields or methods.
 */
package cloud.welsalia.sdk.device.impl.feature;

public class DeviceMac {}
