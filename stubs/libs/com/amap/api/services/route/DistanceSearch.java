// Stand-in for AMap's distance search (not served here): measures from each origin to the
// destination with the haversine formula and answers on the main thread. With no road data here,
// every type (straight, driving, walking) gets the straight-line distance.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

public class DistanceSearch {
    private OnDistanceSearchListener listener;

    public DistanceSearch(Context context) {
    }

    public void setDistanceSearchListener(OnDistanceSearchListener listener) {
        this.listener = listener;
    }

    /** Measures now and hands one DistanceItem per origin to the listener on the main thread (code 1000). */
    public void calculateRouteDistanceAsyn(DistanceQuery query) {
        final OnDistanceSearchListener target = listener;
        LatLonPoint to = query.getDestination();
        List<DistanceItem> items = new ArrayList<>();
        int originId = 1;
        for (LatLonPoint from : query.getOrigins()) {
            double metres = PlaceData.distance(from.getLatitude(), from.getLongitude(),
                    to.getLatitude(), to.getLongitude());
            items.add(new DistanceItem(originId++, (float) metres));
        }
        final DistanceResult result = new DistanceResult(items);
        PlaceData.postToMain(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onDistanceSearched(result, 1000);
                }
            }
        });
    }

    public interface OnDistanceSearchListener {
        void onDistanceSearched(DistanceResult result, int rCode);
    }

    public static class DistanceQuery {
        private List<LatLonPoint> origins = new ArrayList<>();
        private LatLonPoint destination;
        private int type = 1;

        public DistanceQuery() {
        }

        public List<LatLonPoint> getOrigins() {
            return origins;
        }

        public void setOrigins(List<LatLonPoint> origins) {
            this.origins = origins;
        }

        public LatLonPoint getDestination() {
            return destination;
        }

        public void setDestination(LatLonPoint destination) {
            this.destination = destination;
        }

        /** 0 straight line, 1 driving, 3 walking (all measured as a straight line here). */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
