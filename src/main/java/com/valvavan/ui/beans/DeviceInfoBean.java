/*
 * Carries a snapshot of device and build details as plain fields with paired getters and setters.
 * Nothing is read from the system here, so whatever fills the bean decides every value, and each
 * getter returns exactly what the matching setter last stored.
 */
package com.valvavan.ui.beans;

public class DeviceInfoBean {
    /**
     * The fields have no access modifier, so other classes in this package can read and write them
     * directly and bypass the setters.
     */
    String manufacturer;
    String model;
    String device;
    String product;
    String brand;
    String androidVersion;
    /**
     * sdkVersion is the only numeric field, and it starts at 0, while every string field starts as
     * null.
     */
    int sdkVersion;
    String buildNo;
    /**
     * buildNo, buildNo2 and buildNumber are three separate fields with no link between them, so
     * setting one leaves the other two unchanged.
     */
    String buildNo2;
    String baseBand;
    String buildNumber;
    String kernelVersion;

    public String getAndroidVersion() {
        return androidVersion;
    }
    public String getBaseBand() {
        return baseBand;
    }
    public String getBrand() {
        return brand;
    }
    public String getBuildNo() {
        return buildNo;
    }
    public String getBuildNo2() {
        return buildNo2;
    }
    public String getBuildNumber() {
        return buildNumber;
    }
    public String getDevice() {
        return device;
    }
    public String getKernelVersion() {
        return kernelVersion;
    }
    public String getManufacturer() {
        return manufacturer;
    }
    public String getModel() {
        return model;
    }
    public String getProduct() {
        return product;
    }
    public int getSdkVersion() {
        return sdkVersion;
    }
    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }
    public void setBaseBand(String baseBand) {
        this.baseBand = baseBand;
    }
    public void setBrand(String brand) {
        this.brand = brand;
    }
    public void setBuildNo(String buildNo) {
        this.buildNo = buildNo;
    }
    public void setBuildNo2(String buildNo2) {
        this.buildNo2 = buildNo2;
    }
    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }
    public void setDevice(String device) {
        this.device = device;
    }
    public void setKernelVersion(String kernelVersion) {
        this.kernelVersion = kernelVersion;
    }
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public void setProduct(String product) {
        this.product = product;
    }
    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
    @Override
    public String toString() {
        // Lists all twelve fields in declaration order without quotes, so a null field prints as
        // the bare word null.
        return "DeviceInfoBean [manufacturer=" + manufacturer + ", model=" + model + ", device=" + device
                + ", product=" + product + ", brand=" + brand + ", androidVersion=" + androidVersion + ", sdkVersion="
                + sdkVersion + ", buildNo=" + buildNo + ", buildNo2=" + buildNo2 + ", baseBand=" + baseBand
                + ", buildNumber=" + buildNumber + ", kernelVersion=" + kernelVersion + "]";
    }
}
