// Stand-in for NewbieGuide's Controller (not served here): shows a guide's pages one after another
// as a layer over the activity window (dimmed, with the page's highlighted views left clear) and
// removes it after the last page or on remove(). Without alwaysShow, a label is shown only once
// (remembered in shared preferences).
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

/**
 * Shows the pages one after another as layers on the decor view, but with no pages it just
 * returns, and an unset label is stored under the text "null"; NewbieGuide's builder instead
 * throws when the label is missing or no page was added.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private ViewGroup decor;
    private GuideLayout current;
    private int pageIndex = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        Activity activity = builder.fragment.getActivity();
        if (activity == null || builder.guidePages.isEmpty()) return;
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = String.valueOf(builder.label);
        if (!builder.alwaysShow && prefs.getInt(key, 0) > 0) return;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.post(() -> showPage(0));
    }

    private void showPage(int index) {
        removeCurrent();
        pageIndex = index;
        GuidePage page = builder.guidePages.get(index);
        GuideLayout layout = new GuideLayout(decor.getContext(), page.getHighLights());
        View content = null;
        if (page.getLayoutResId() != 0) {
            content = LayoutInflater.from(decor.getContext()).inflate(page.getLayoutResId(), layout, false);
            layout.addView(content);
            for (int id : page.getClickToDismissIds()) {
                View v = content.findViewById(id);
                if (v != null) v.setOnClickListener(x -> next());
            }
        }
        layout.setClickable(true);
        if (page.isEverywhereCancelable()) layout.setOnClickListener(x -> next());
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        current = layout;
        if (page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(content != null ? content : layout, this);
        }
    }

    private void next() {
        if (pageIndex + 1 < builder.guidePages.size()) {
            showPage(pageIndex + 1);
        } else {
            remove();
        }
    }

    private void removeCurrent() {
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }

    /** Takes the guide off the screen; no further pages are shown. */
    public void remove() {
        removeCurrent();
        pageIndex = builder.guidePages.size();
    }

    /** The dimmed layer with clear holes over the highlighted views. */
    private static class GuideLayout extends FrameLayout {
        private final List<View> highLights;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, List<View> highLights) {
            super(context);
            this.highLights = highLights;
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(0xB2000000);
            int[] own = new int[2];
            getLocationInWindow(own);
            int[] pos = new int[2];
            for (View v : highLights) {
                v.getLocationInWindow(pos);
                float left = pos[0] - own[0];
                float top = pos[1] - own[1];
                canvas.drawRect(left, top, left + v.getWidth(), top + v.getHeight(), clear);
            }
            canvas.restoreToCount(saved);
        }
    }
}
