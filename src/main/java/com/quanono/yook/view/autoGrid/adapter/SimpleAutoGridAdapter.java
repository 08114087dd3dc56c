package com.quanono.yook.view.autoGrid.adapter;

import android.widget.ImageView;

import java.util.List;

/**
 * The pictures of an AutoGridView; the image loader draws each one into its cell. In detail mode
 * a single picture takes the whole width.
 */
public class SimpleAutoGridAdapter {
    public interface ImageLoader<T> {
        void onLoadImage(int index, T item, ImageView view);
    }

    private final List<?> data;
    private ImageLoader imageLoader;
    private boolean detail;

    public SimpleAutoGridAdapter(List<?> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void isDetail(boolean detail) {
        this.detail = detail;
    }

    public boolean isDetail() {
        return detail;
    }

    @SuppressWarnings("unchecked")
    public void bind(int index, ImageView view) {
        if (imageLoader != null) imageLoader.onLoadImage(index, data.get(index), view);
    }
}
