// Stand-in for AMap's location SDK (not served here; the position is a device). The position comes
// from the system property amap.location ("lat,lng", default 22.5431,114.0579 in Shenzhen), read
// afresh for every fix; the address fields come from the nearest place in amap/places.json. Fixes
// reach the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceData;

public class AMapLocationClient {
    public static final String POSITION_PROPERTY = "amap.location";
    public static final String DEFAULT_POSITION = "22.5431,114.0579";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private boolean destroyed;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation location = locate(option.isNeedAddress());
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Posts the first fix to the main thread; does nothing once the client is destroyed. */
    public void startLocation() {
        if (destroyed || started) return;
        started = true;
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        destroyed = true;
        listener = null;
    }

    /** The current position from amap.location, with the nearest place's address when asked. */
    static AMapLocation locate(boolean withAddress) {
        String value = System.getProperty(POSITION_PROPERTY, DEFAULT_POSITION);
        String[] parts = value.split(",");
        if (parts.length != 2) {
            throw new IllegalArgumentException(POSITION_PROPERTY + " must be \"lat,lng\", not \"" + value + "\"");
        }
        AMapLocation location = new AMapLocation(Double.parseDouble(parts[0].trim()),
                Double.parseDouble(parts[1].trim()));
        if (withAddress) {
            PlaceData.Place place = PlaceData.nearest(location.getLatitude(), location.getLongitude());
            location.setAddressFields(place.fullAddress(), place.city, place.citycode, place.name);
        }
        return location;
    }
}
