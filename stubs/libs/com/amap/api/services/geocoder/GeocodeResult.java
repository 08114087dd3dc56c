// Stand-in for AMap's geocoder (not served here): the type of a forward-geocode answer, which the
// app's listener only receives in its (empty) onGeocodeSearched; the stand-in never sends one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
