// Stand-in for RxTool's RxSeekBar (not served here): a two-thumb range bar, usable from XML, between
// min and max (read from "min"/"max" attributes if the layout sets them, else 0 and 100); dragging
// a thumb or setValue() changes the range and tells the listener (isFromUser only for drags).
package com.vondear.rxui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RxSeekBar extends View {

    private float min = 0f;
    private float max = 100f;
    private float low;
    private float high;
    private boolean draggingLow;
    private OnRangeChangedListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;

    public RxSeekBar(Context context) {
        this(context, null);
    }

    public RxSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = dp(10);
        lineHeight = dp(3);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("min".equals(name)) min = parse(attrs.getAttributeValue(i), min);
                if ("max".equals(name)) max = parse(attrs.getAttributeValue(i), max);
            }
        }
        if (max <= min) max = min + 1;
        low = min;
        high = max;
        thumbPaint.setColor(Color.WHITE);
    }

    private static float parse(String value, float fallback) {
        try {
            return value == null ? fallback : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public void setValue(float low, float high) {
        this.low = clamp(Math.min(low, high));
        this.high = clamp(Math.max(low, high));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, this.low, this.high, false);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(float value) {
        return trackStart() + (value - min) / (max - min) * trackWidth();
    }

    private float valueAt(float x) {
        return clamp(min + (x - trackStart()) / trackWidth() * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius + dp(4)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // The track and range colours are fixed here and the thumbs are plain drawn circles.
        // RxTool's RxSeekBar takes its line colours and thumb image from layout attributes, which
        // this stub ignores.
        linePaint.setColor(0xFFD7D7D7);
        canvas.drawRect(trackStart(), cy - lineHeight / 2, trackStart() + trackWidth(), cy + lineHeight / 2, linePaint);
        linePaint.setColor(0xFF4BC0A8);
        canvas.drawRect(xOf(low), cy - lineHeight / 2, xOf(high), cy + lineHeight / 2, linePaint);
        for (float value : new float[]{low, high}) {
            canvas.drawCircle(xOf(value), cy, thumbRadius, thumbPaint);
            canvas.drawCircle(xOf(value), cy, thumbRadius, linePaint);
            canvas.drawCircle(xOf(value), cy, thumbRadius - dp(2), thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLow = Math.abs(x - xOf(low)) <= Math.abs(x - xOf(high)) && !(low == high && x > xOf(high));
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        float value = valueAt(x);
        if (draggingLow) {
            low = Math.min(value, high);
        } else {
            high = Math.max(value, low);
        }
        invalidate();
        if (listener != null) listener.onRangeChanged(this, low, high, true);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(RxSeekBar view, float min, float max, boolean isFromUser);
    }
}
