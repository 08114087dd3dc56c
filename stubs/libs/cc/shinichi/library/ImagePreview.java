// Stand-in for BigImageViewPager's ImagePreview (not served here): start() opens a full-screen
// dialog paging through the images (loaded with Glide, error placeholder on failure) at the chosen
// index, with a "n/total" indicator, an optional close button, and the progress layout over each
// image until it has loaded. A tap closes it when click-close is on. No zoom, drag-close or
// download here. The options are cleared after each start().
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import cc.shinichi.library.view.listener.OnOriginProgressListener;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {

    /**
     * Only Default exists here, while the library's enum has further strategies choosing between
     * thumbnail and original images; setLoadStrategy ignores its argument anyway.
     */
    public enum LoadStrategy {
        Default
    }

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private final List<String> images = new ArrayList<>();
    private int index;
    private boolean enableClickClose = true;
    private boolean showCloseButton;
    private boolean showIndicator = true;
    private int errorPlaceHolder;
    private int progressLayoutId;
    private OnOriginProgressListener progressListener;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        images.clear();
        if (imageList != null) images.addAll(imageList);
        return this;
    }

    public ImagePreview setImage(String image) {
        images.clear();
        images.add(image);
        index = 0;
        return this;
    }

    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        return this;
    }

    /**
     * This setter and the other bodies below that only return this store nothing, so they have no
     * effect in this stub. In the library they set the download folder, the zoom animation length,
     * the error toast, drag-down and drag-up closing, and the download button and its icon.
     */
    public ImagePreview setFolderName(String folderName) {
        return this;
    }

    public ImagePreview setZoomTransitionDuration(int duration) {
        return this;
    }

    public ImagePreview setShowErrorToast(boolean showErrorToast) {
        return this;
    }

    public ImagePreview setEnableClickClose(boolean enableClickClose) {
        this.enableClickClose = enableClickClose;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        return this;
    }

    public ImagePreview setEnableUpDragClose(boolean enableUpDragClose) {
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        return this;
    }

    public ImagePreview setDownIconResId(int downIconResId) {
        return this;
    }

    public ImagePreview setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    public ImagePreview setErrorPlaceHolder(int errorPlaceHolder) {
        this.errorPlaceHolder = errorPlaceHolder;
        return this;
    }

    public ImagePreview setProgressLayoutId(int progressLayoutId, OnOriginProgressListener listener) {
        this.progressLayoutId = progressLayoutId;
        this.progressListener = listener;
        return this;
    }

    public void start() {
        // A missing context or an empty list returns quietly after the reset, where the library
        // throws IllegalArgumentException. The index is clamped into range below instead of being
        // rejected.
        if (context == null || images.isEmpty()) {
            reset();
            return;
        }
        // Shows a full-screen Dialog in the given context instead of starting the library's
        // preview activity.
        new Viewer(context, new ArrayList<>(images), Math.min(Math.max(index, 0), images.size() - 1),
                enableClickClose, showCloseButton, showIndicator, errorPlaceHolder, progressLayoutId,
                progressListener).show();
        reset();
    }

    private void reset() {
        context = null;
        images.clear();
        index = 0;
        enableClickClose = true;
        showCloseButton = false;
        showIndicator = true;
        errorPlaceHolder = 0;
        progressLayoutId = 0;
        progressListener = null;
    }

    private static class Viewer extends Dialog {
        Viewer(Context context, final List<String> images, int index, final boolean clickClose,
               boolean closeButton, boolean indicator, final int errorPlaceHolder,
               final int progressLayoutId, final OnOriginProgressListener progressListener) {
            super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            FrameLayout root = new FrameLayout(context);
            root.setBackgroundColor(Color.BLACK);
            ViewPager pager = new ViewPager(context);
            root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final TextView counter = new TextView(context);
            counter.setTextColor(Color.WHITE);
            counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            FrameLayout.LayoutParams counterLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            counterLp.topMargin = dp(context, 24);
            root.addView(counter, counterLp);
            counter.setVisibility(indicator && images.size() > 1 ? View.VISIBLE : View.GONE);
            if (closeButton) {
                TextView close = new TextView(context);
                close.setText("✕");
                close.setTextColor(Color.WHITE);
                close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                int pad = dp(context, 16);
                close.setPadding(pad, pad, pad, pad);
                close.setOnClickListener(v -> dismiss());
                root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            }
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return images.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    FrameLayout page = new FrameLayout(container.getContext());
                    ImageView image = new ImageView(container.getContext());
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    final View progress = progressLayoutId != 0
                            ? LayoutInflater.from(container.getContext()).inflate(progressLayoutId, page, false)
                            : null;
                    if (progress != null) {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                        page.addView(progress, lp);
                    }
                    if (clickClose) page.setOnClickListener(v -> dismiss());
                    Glide.with(container.getContext()).load(images.get(position)).error(errorPlaceHolder)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    done();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    done();
                                    return false;
                                }

                                private void done() {
                                    if (progress == null) return;
                                    progress.setVisibility(View.GONE);
                                    if (progressListener != null) progressListener.finish(progress);
                                }
                            })
                            .into(image);
                    container.addView(page);
                    return page;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    counter.setText((position + 1) + "/" + images.size());
                }
            });
            pager.setCurrentItem(index, false);
            counter.setText((index + 1) + "/" + images.size());
            setContentView(root);
        }

        private static int dp(Context context, int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
        }
    }
}
