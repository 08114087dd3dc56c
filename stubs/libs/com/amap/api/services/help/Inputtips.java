// Stand-in for AMap's input tips (not served here): suggests places from the stand-in's place list
// (amap/places.json) whose name or address contains the typed text, answering on the main thread.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /** Matches now and hands the tips to the listener on the main thread (code 1000). */
    public void requestInputtipsAsyn() {
        final InputtipsListener target = listener;
        final List<Tip> tips = new ArrayList<>();
        String keyword = query.getKeyword();
        String city = query.getCity();
        for (PlaceData.Place p : PlaceData.places()) {
            if (keyword == null || !p.containsKeyword(keyword)) continue;
            if (query.getCityLimit() && city != null && !city.isEmpty() && !p.inCity(city)) continue;
            tips.add(new Tip(p.name, p.address, new LatLonPoint(p.lat, p.lng)));
        }
        PlaceData.postToMain(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onGetInputtips(tips, 1000);
                }
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
