// Stand-in for AMap's search server (not served here). Not an AMap class: it reads the stand-in's
// place list (amap/places.json on the class path) and holds the geometry the searches, the
// reverse geocoder and the location client share.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the part of AMap's online search server: instead of a network request, each search and the
 * reverse geocoder read one place list, parsed from amap/places.json on first use and then cached
 * for the process. A missing or malformed file, or an entry lacking a key, throws
 * IllegalStateException instead of producing an error code. postToMain only defers an answer that
 * has already been computed to the main looper.
 */
public final class PlaceData {
    public static final String RESOURCE = "amap/places.json";
    private static final double EARTH_RADIUS_M = 6371000.0;
    private static List<Place> places;

    private PlaceData() {
    }

    public static final class Place {
        public final String id;
        public final String name;
        public final String address;
        public final double lat;
        public final double lng;
        public final String province;
        public final String city;
        public final String citycode;
        public final String district;
        public final String adcode;
        public final String type;

        Place(JSONObject o) throws JSONException {
            id = o.getString("id");
            name = o.getString("name");
            address = o.getString("address");
            lat = o.getDouble("lat");
            lng = o.getDouble("lng");
            province = o.getString("province");
            city = o.getString("city");
            citycode = o.getString("citycode");
            district = o.getString("district");
            adcode = o.getString("adcode");
            type = o.getString("type");
        }

        /** Province, city (when it differs from the province), district and street address. */
        public String fullAddress() {
            return province + (city.equals(province) ? "" : city) + district + address;
        }

        /** True when key names this place's city: its name (with or without 市), city code or adcode. */
        public boolean inCity(String key) {
            String cityAdcode = adcode.substring(0, 4) + "00";
            return key.equals(city) || key.equals(city.replace("市", "")) || key.equals(citycode)
                    || key.equals(adcode) || key.equals(cityAdcode);
        }

        public boolean containsKeyword(String keyword) {
            return name.contains(keyword) || address.contains(keyword);
        }

        public double distanceTo(double latitude, double longitude) {
            return distance(lat, lng, latitude, longitude);
        }

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(id, new LatLonPoint(lat, lng), name, address);
            item.setCityName(city);
            item.setAdName(district);
            return item;
        }
    }

    public static synchronized List<Place> places() {
        if (places == null) {
            InputStream in = PlaceData.class.getClassLoader().getResourceAsStream(RESOURCE);
            if (in == null) {
                throw new IllegalStateException(RESOURCE + " is not on the class path");
            }
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                JSONArray array = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                List<Place> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(new Place(array.getJSONObject(i)));
                }
                places = Collections.unmodifiableList(list);
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read " + RESOURCE, e);
            }
        }
        return places;
    }

    /** The place closest to the given point. */
    public static Place nearest(double latitude, double longitude) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : places()) {
            double d = p.distanceTo(latitude, longitude);
            if (d < bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Great-circle distance in metres (haversine formula). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** Runs r on the main thread later, the way the SDK delivers its answers. */
    public static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
