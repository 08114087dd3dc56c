// Stand-in for AMap's geocoder (not served here): a point to turn into an address. The radius and
// coordinate type are accepted; the stand-in answers with the nearest place whatever the radius.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    LatLonPoint getPoint() {
        return point;
    }
}
