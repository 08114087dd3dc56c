// Stand-in for Transferee (not served here): show() opens a full-screen dialog paging through the
// config's images at its starting index; each page loads through the config's loader with the
// progress indicator over it until loaded, the index indicator and custom view sit on top, and a
// tap closes it. The state listener hears onShow/onDismiss. Videos show as a still image.
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class Transferee {

    private final Context context;
    private TransferConfig config;
    private OnTransfereeStateChangeListener listener;
    private Dialog dialog;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    public void setOnTransfereeStateChangeListener(OnTransfereeStateChangeListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog != null || config == null || config.sourceUrlList.isEmpty()) return;
        final TransferConfig cfg = config;
        // This is a plain full-screen dialog with no transition out of the thumbnail, unlike the
        // library, which animates the image from its bound thumbnail.
        Dialog d = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return cfg.sourceUrlList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                FrameLayout page = new FrameLayout(container.getContext());
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                page.setOnClickListener(v -> dismiss());
                if (cfg.progressIndicator != null) cfg.progressIndicator.attach(position, page);
                if (cfg.imageLoader != null) {
                    cfg.imageLoader.showImage(cfg.sourceUrlList.get(position), image, () -> {
                        if (cfg.progressIndicator != null) cfg.progressIndicator.onFinish(position);
                    });
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        int start = Math.min(Math.max(cfg.nowThumbnailIndex, 0), cfg.sourceUrlList.size() - 1);
        pager.setCurrentItem(start, false);
        if (cfg.customView != null) {
            if (cfg.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) cfg.customView.getParent()).removeView(cfg.customView);
            }
            root.addView(cfg.customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (cfg.indexIndicator != null) {
            cfg.indexIndicator.attach(root);
            cfg.indexIndicator.onShow(pager);
        }
        d.setContentView(root);
        d.setOnDismissListener(di -> {
            if (dialog == d) closed();
        });
        dialog = d;
        d.show();
        if (listener != null) listener.onShow();
    }

    public void dismiss() {
        if (dialog == null) return;
        Dialog d = dialog;
        dialog = null;
        d.dismiss();
        closed();
    }

    private void closed() {
        dialog = null;
        if (config != null && config.indexIndicator != null) {
            config.indexIndicator.onHide();
            config.indexIndicator.onRemove();
        }
        if (listener != null) listener.onDismiss();
    }

    /** Closes the viewer if open (without telling the listener) and lets go of config and listener. */
    public void destroy() {
        listener = null;
        dismiss();
        config = null;
    }

    public interface OnTransfereeStateChangeListener {
        void onShow();

        void onDismiss();
    }
}
