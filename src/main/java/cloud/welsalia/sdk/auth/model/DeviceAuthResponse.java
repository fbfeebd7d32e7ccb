/*
 * Describes an authorized device by name, address and browser, plus an untyped metadata list.
 */
package cloud.welsalia.sdk.auth.model;

import java.util.List;

public class DeviceAuthResponse {

    /**
     * 设备名称
     */
    public String deviceName;

    /**
     * 地址
     */
    public String address;

    public List<Object> meta;

    public String browser;
}
