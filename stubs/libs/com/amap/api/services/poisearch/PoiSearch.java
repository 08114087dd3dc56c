// Stand-in for AMap's POI search (not served here): searches the stand-in's place list
// (amap/places.json) by keyword, type, city and circular bound, and answers on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Filters the bundled place list on the calling thread. It keeps entries whose name or address
 * contains the keyword, whose type contains ctgr, that lie in the city when cityLimit is set, and
 * that fall within the bound's radius. It then sorts by distance when asked and cuts out one page,
 * which is empty past the end. Unlike AMap, which searches online and can report failures, the
 * callback here always gets code 1000, and nothing here calls onPoiItemSearched.
 */
public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Searches now and hands the result to the listener on the main thread (code 1000). */
    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        final PoiResult result = new PoiResult(query, search());
        PlaceData.postToMain(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPoiSearched(result, 1000);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        final SearchBound b = bound;
        List<PlaceData.Place> hits = new ArrayList<>();
        for (PlaceData.Place p : PlaceData.places()) {
            if (!isEmpty(query.keyword) && !p.containsKeyword(query.keyword)) continue;
            if (!isEmpty(query.ctgr) && !p.type.contains(query.ctgr)) continue;
            if (query.cityLimit && !isEmpty(query.city) && !p.inCity(query.city)) continue;
            if (b != null && p.distanceTo(b.center.getLatitude(), b.center.getLongitude()) > b.radius) continue;
            hits.add(p);
        }
        if (b != null && b.distanceSort) {
            Collections.sort(hits, new Comparator<PlaceData.Place>() {
                @Override
                public int compare(PlaceData.Place x, PlaceData.Place y) {
                    return Double.compare(x.distanceTo(b.center.getLatitude(), b.center.getLongitude()),
                            y.distanceTo(b.center.getLatitude(), b.center.getLongitude()));
                }
            });
        }
        // Pages count from 1; page 0 is read as the first page.
        int from = (Math.max(query.pageNum, 1) - 1) * query.pageSize;
        int to = Math.min(from + query.pageSize, hits.size());
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < to; i++) {
            page.add(hits.get(i).toPoiItem());
        }
        return page;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String ctgr;
        private final String city;
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum = 1;

        /** keyword: text in the name or address; ctgr: text in the type; city: name, city code or adcode. */
        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
            this.ctgr = ctgr;
            this.city = city;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle of radius metres around center; results sorted by distance when distanceSort. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius) {
            this(center, radius, true);
        }

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }
}
