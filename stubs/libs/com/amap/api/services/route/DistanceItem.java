// Stand-in for AMap's distance search (not served here): the distance from one origin, in metres.
package com.amap.api.services.route;

public class DistanceItem {
    private final int originId;
    private final float distance;

    DistanceItem(int originId, float distance) {
        this.originId = originId;
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return "origin " + originId + ": " + distance + " m";
    }
}
