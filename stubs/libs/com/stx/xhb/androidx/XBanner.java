// Stand-in for XBanner (not served here): a banner, usable from XML, paging through one inflated
// item layout per model in a ViewPager; each page view goes to the app's loader to fill, taps go to
// the item click listener, and dots under it mark the current page. It does not auto-play.
package com.stx.xhb.androidx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout points;
    private final List<SimpleBannerInfo> models = new ArrayList<>();
    private final SparseArray<View> pages = new SparseArray<>();
    private int layoutResId;
    private XBannerAdapter loader;
    private OnItemClickListener onItemClickListener;
    private boolean pointsVisible = true;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes reach only FrameLayout here; XBanner itself reads its own styleable
     * attributes, such as auto-play and dot settings, from attrs, which this stub never does.
     */
    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        points = new LinearLayout(context);
        points.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(points, lp);
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints();
            }
        });
    }

    /** Shows one page per model, each inflated from layoutResId. */
    public void setBannerData(int layoutResId, List<? extends SimpleBannerInfo> models) {
        this.layoutResId = layoutResId;
        this.models.clear();
        if (models != null) this.models.addAll(models);
        pages.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        buildPoints();
    }

    /** Shows one page per model, each a plain ImageView. */
    public void setBannerData(List<? extends SimpleBannerInfo> models) {
        setBannerData(0, models);
    }

    /** The loader fills each page view; pages already made are filled at once. */
    public void loadImage(XBannerAdapter loader) {
        this.loader = loader;
        for (int i = 0; i < pages.size(); i++) {
            int position = pages.keyAt(i);
            if (position < models.size()) loader.loadBanner(this, models.get(position), pages.valueAt(i), position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setPointsIsVisible(boolean isVisible) {
        pointsVisible = isVisible;
        points.setVisibility(isVisible && models.size() > 1 ? VISIBLE : GONE);
    }

    /** Gallery look: neighbouring pages peek in at the sides. */
    public void setIsClipChildrenMode(boolean isClipChildrenMode) {
        int side = isClipChildrenMode ? dp(30) : 0;
        setClipChildren(!isClipChildrenMode);
        viewPager.setClipChildren(!isClipChildrenMode);
        viewPager.setClipToPadding(!isClipChildrenMode);
        viewPager.setPadding(side, 0, side, 0);
        viewPager.setPageMargin(isClipChildrenMode ? dp(10) : 0);
    }

    private void buildPoints() {
        points.removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            points.addView(point, lp);
        }
        setPointsIsVisible(pointsVisible);
        updatePoints();
    }

    private void updatePoints() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < points.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            points.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = layoutResId == 0 ? new ImageView(container.getContext())
                    : LayoutInflater.from(container.getContext()).inflate(layoutResId, container, false);
            final SimpleBannerInfo model = models.get(position);
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(XBanner.this, model, v, position);
            });
            container.addView(view);
            pages.put(position, view);
            if (loader != null) loader.loadBanner(XBanner.this, model, view, position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (pages.get(position) == object) pages.remove(position);
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
