// Stand-in for AMap's map SDK (not served here): a marker on the (undrawn) map. It sits at a
// position, or is pinned to screen pixels, in which case its position is the point under them.
// A TranslateAnimation really moves it over the animation's duration.
package com.amap.api.maps.model;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

import java.util.List;

public final class Marker {
    private final AMap map;
    private final List<Marker> owner;
    private final MarkerOptions options;
    private LatLng position;
    private Point pinnedPixel;
    private float zIndex;
    private Animation animation;

    /** Made by AMap.addMarker; owner is the map's marker list, which remove() leaves. */
    public Marker(AMap map, MarkerOptions options, List<Marker> owner) {
        this.map = map;
        this.options = options;
        this.owner = owner;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return pinnedPixel != null ? map.getProjection().fromScreenLocation(pinnedPixel) : position;
    }

    /** Pins the marker to this screen point; it stays there when the camera moves. */
    public void setPositionByPixels(int x, int y) {
        pinnedPixel = new Point(x, y);
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Runs the animation set last (on the calling thread's looper). */
    public void startAnimation() {
        if (!(animation instanceof TranslateAnimation)) return;
        final LatLng from = getPosition();
        final LatLng to = ((TranslateAnimation) animation).getTarget();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animation.getDuration());
        animator.setInterpolator(animation.getInterpolator() != null
                ? animation.getInterpolator() : new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float f = (Float) a.getAnimatedValue();
                moveTo(new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                        from.longitude + (to.longitude - from.longitude) * f));
            }
        });
        animator.start();
    }

    private void moveTo(LatLng p) {
        if (pinnedPixel != null) {
            pinnedPixel = map.getProjection().toScreenLocation(p);
        } else {
            position = p;
        }
    }

    public void remove() {
        owner.remove(this);
    }

    @Override
    public String toString() {
        return "Marker " + options.title + " at " + getPosition();
    }
}
