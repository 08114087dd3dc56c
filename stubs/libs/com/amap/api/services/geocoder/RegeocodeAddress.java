// Stand-in for AMap's geocoder (not served here): the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;

    RegeocodeAddress(String formatAddress, String city) {
        this.formatAddress = formatAddress;
        this.city = city;
    }

    /** Province, city, district and street address in one string. */
    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }
}
