/*
 * Holds a flat set of device, telephony and network attributes as strings, filled through setters
 * and read back through the matching getters, with no logic between them. Every field starts as
 * null and is stored exactly as given, so empty strings, nulls and unformatted numbers pass
 * through unchanged. Because the class is Serializable, its field names and types form its
 * serialized shape, and the writer and the reader of an instance must agree on that shape.
 */
package com.jalbebex.analytics.utils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field changes that value, and instances serialized before the
 * change then fail to deserialize.
 */
public class DeviceFingerprint implements Serializable {
    /**
     * The capitalized field names are kept as they stand. Java serialization records fields by
     * name, so renaming one changes the stored form even if its getter and setter keep their
     * names.
     */
    private String InstructionSet1;
    private String InstructionSet2;
    /**
     * WIFIAddress, WIFIIP and WIFIName start in upper case, while wifiMac does not. Each is
     * reached only through its own accessor pair, so the two spellings are separate values and
     * must not be merged.
     */
    private String WIFIAddress;
    private String WIFIIP;
    private String WIFIName;
    private String androidId;
    private String bluetoothMac;
    private String bluetoothName;
    private String bootProgram;
    private String brand;
    private String buildLabel;
    private String buildTime;
    private String cpuModel;
    /**
     * density, densityDpi, xdpi and ydpi are kept as strings, so a caller that compares or scales
     * them must parse them first. A null or non-numeric value is stored as is.
     */
    private String density;
    private String densityDpi;
    private String deviceHostAddress;
    private String deviceVersionType;
    private String fingerprint;
    private String hardwareName;
    /**
     * Height and width are separate fields set independently. Nothing keeps them paired, so one
     * may hold a value while the other is still null.
     */
    private String heightResolution;
    private String imei;
    private String imsi;
    private String mainBoard;
    private String manufacturer;
    private String mobileCardCountry;
    private String mobilePhoneCardStatus;
    private String mobilePhoneType;
    private String model;
    private String networkType;
    private String operatorName;
    private String operatorType;
    private String phoneSerialNumber;
    private String productName;
    private String serialPortNumber;
    private String softwareVersion;
    private String sourceControlVersionNumber;
    private String systemVersion;
    private String systemVersionCode;
    private String widthResolution;
    private String wifiMac;
    private String xdpi;
    private String ydpi;

    /**
     * Every getter returns the stored reference directly, and returns null for a field that was
     * never set.
     */
    public String getAndroidId() {
        return this.androidId;
    }

    public String getBluetoothMac() {
        return this.bluetoothMac;
    }

    public String getBluetoothName() {
        return this.bluetoothName;
    }

    public String getBootProgram() {
        return this.bootProgram;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getBuildLabel() {
        return this.buildLabel;
    }

    public String getBuildTime() {
        return this.buildTime;
    }

    public String getCpuModel() {
        return this.cpuModel;
    }

    public String getDensity() {
        return this.density;
    }

    public String getDensityDpi() {
        return this.densityDpi;
    }

    public String getDeviceHostAddress() {
        return this.deviceHostAddress;
    }

    public String getDeviceVersionType() {
        return this.deviceVersionType;
    }

    public String getFingerprint() {
        return this.fingerprint;
    }

    public String getHardwareName() {
        return this.hardwareName;
    }

    public String getHeightResolution() {
        return this.heightResolution;
    }

    public String getImsi() {
        return this.imsi;
    }

    /**
     * These getters read the capitalized InstructionSet fields. Under JavaBeans rules the property
     * name is derived from the method name, not from the field name.
     */
    public String getInstructionSet1() {
        return this.InstructionSet1;
    }

    public String getInstructionSet2() {
        return this.InstructionSet2;
    }

    public String getMainBoard() {
        return this.mainBoard;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getMobileCardCountry() {
        return this.mobileCardCountry;
    }

    public String getMobilePhoneCardStatus() {
        return this.mobilePhoneCardStatus;
    }

    public String getMobilePhoneType() {
        return this.mobilePhoneType;
    }

    public String getModel() {
        return this.model;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    public String getOperatorType() {
        return this.operatorType;
    }

    public String getPhoneSerialNumber() {
        return this.phoneSerialNumber;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getSoftwareVersion() {
        return this.softwareVersion;
    }

    public String getSourceControlVersionNumber() {
        return this.sourceControlVersionNumber;
    }

    public String getSystemVersion() {
        return this.systemVersion;
    }

    public String getSystemVersionCode() {
        return this.systemVersionCode;
    }

    /**
     * The WIFI getters keep the upper-case prefix, so JavaBeans introspection leaves the first two
     * capitals as they are and names the property WIFIAddress rather than wifiAddress.
     */
    public String getWIFIAddress() {
        return this.WIFIAddress;
    }

    public String getWIFIIP() {
        return this.WIFIIP;
    }

    public String getWIFIName() {
        return this.WIFIName;
    }

    public String getWidthResolution() {
        return this.widthResolution;
    }

    public String getWifiMac() {
        return this.wifiMac;
    }

    public String getXdpi() {
        return this.xdpi;
    }

    public String getYdpi() {
        return this.ydpi;
    }

    /**
     * Each setter overwrites its field without any check. Passing null clears the value, and a
     * later call replaces an earlier one.
     */
    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setBootProgram(String bootProgram) {
        this.bootProgram = bootProgram;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBuildLabel(String buildLabel) {
        this.buildLabel = buildLabel;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public void setCpuModel(String cpuModel) {
        this.cpuModel = cpuModel;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public void setDensityDpi(String densityDpi) {
        this.densityDpi = densityDpi;
    }

    public void setDeviceHostAddress(String deviceHostAddress) {
        this.deviceHostAddress = deviceHostAddress;
    }

    public void setDeviceVersionType(String deviceVersionType) {
        this.deviceVersionType = deviceVersionType;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setHardwareName(String hardwareName) {
        this.hardwareName = hardwareName;
    }

    public void setHeightResolution(String heightResolution) {
        this.heightResolution = heightResolution;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * The parameter and the field differ only in the case of the first letter. Java names are
     * case-sensitive, so these are distinct variables, and the value lands in InstructionSet1.
     */
    public void setInstructionSet1(String instructionSet1) {
        this.InstructionSet1 = instructionSet1;
    }

    public void setInstructionSet2(String instructionSet2) {
        this.InstructionSet2 = instructionSet2;
    }

    public void setMainBoard(String mainBoard) {
        this.mainBoard = mainBoard;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMobileCardCountry(String mobileCardCountry) {
        this.mobileCardCountry = mobileCardCountry;
    }

    public void setMobilePhoneCardStatus(String mobilePhoneCardStatus) {
        this.mobilePhoneCardStatus = mobilePhoneCardStatus;
    }

    public void setMobilePhoneType(String mobilePhoneType) {
        this.mobilePhoneType = mobilePhoneType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setPhoneSerialNumber(String phoneSerialNumber) {
        this.phoneSerialNumber = phoneSerialNumber;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setSourceControlVersionNumber(String sourceControlVersionNumber) {
        this.sourceControlVersionNumber = sourceControlVersionNumber;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setSystemVersionCode(String systemVersionCode) {
        this.systemVersionCode = systemVersionCode;
    }

    /**
     * The WIFI setters take parameters spelled wifiAddress, wifiIp and wifiName, while the fields
     * keep their upper-case names. Only the field names count for the stored and serialized state.
     */
    public void setWIFIAddress(String wifiAddress) {
        this.WIFIAddress = wifiAddress;
    }

    public void setWIFIIP(String wifiIp) {
        this.WIFIIP = wifiIp;
    }

    public void setWIFIName(String wifiName) {
        this.WIFIName = wifiName;
    }

    public void setWidthResolution(String widthResolution) {
        this.widthResolution = widthResolution;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    /**
     * xdpi and ydpi are written independently, like the resolution pair, so a caller that sets one
     * axis must set the other itself.
     */
    public void setXdpi(String xdpi) {
        this.xdpi = xdpi;
    }

    public void setYdpi(String ydpi) {
        this.ydpi = ydpi;
    }
}
