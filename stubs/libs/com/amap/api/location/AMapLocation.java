// Stand-in for AMap's location SDK (not served here): one location fix with its address.
package com.amap.api.location;

public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private String address = "";
    private String city = "";
    private String cityCode = "";
    private String poiName = "";
    private final String aoiName = "";
    private int errorCode;
    private String errorInfo = "success";

    AMapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    void setAddressFields(String address, String city, String cityCode, String poiName) {
        this.address = address;
        this.city = city;
        this.cityCode = cityCode;
        this.poiName = poiName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Province, city, district and street address. Empty unless the option asks for the address. */
    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    /** The nearest named place. */
    public String getPoiName() {
        return poiName;
    }

    /** Always empty: the stand-in's place list has no areas of interest. */
    public String getAoiName() {
        return aoiName;
    }

    /** 0 on success. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public String toString() {
        return "latitude=" + latitude + "#longitude=" + longitude + "#city=" + city + "#cityCode=" + cityCode
                + "#address=" + address + "#poiName=" + poiName + "#aoiName=" + aoiName
                + "#errorCode=" + errorCode + "#errorInfo=" + errorInfo;
    }
}
