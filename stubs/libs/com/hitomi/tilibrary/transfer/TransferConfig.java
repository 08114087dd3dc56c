// Stand-in for Transferee's TransferConfig (not served here): what a Transferee viewer shows (the
// image addresses, starting index, loader, indicators and an extra overlay view), made with
// TransferConfig.build()...create() or a bind...() call.
package com.hitomi.tilibrary.transfer;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hitomi.tilibrary.loader.ImageLoader;
import com.hitomi.tilibrary.style.IIndexIndicator;
import com.hitomi.tilibrary.style.IProgressIndicator;

import java.util.ArrayList;
import java.util.List;

public class TransferConfig {

    final List<String> sourceUrlList = new ArrayList<>();
    int nowThumbnailIndex;
    ImageLoader imageLoader;
    IProgressIndicator progressIndicator;
    IIndexIndicator indexIndicator;
    View customView;

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {
        private final TransferConfig config = new TransferConfig();

        public Builder setSourceUrlList(List<String> sourceUrlList) {
            config.sourceUrlList.clear();
            if (sourceUrlList != null) config.sourceUrlList.addAll(sourceUrlList);
            return this;
        }

        public Builder setNowThumbnailIndex(int index) {
            config.nowThumbnailIndex = index;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder setProgressIndicator(IProgressIndicator progressIndicator) {
            config.progressIndicator = progressIndicator;
            return this;
        }

        public Builder setIndexIndicator(IIndexIndicator indexIndicator) {
            config.indexIndicator = indexIndicator;
            return this;
        }

        /** Laid over the viewer, full size. */
        public Builder setCustomView(View customView) {
            config.customView = customView;
            return this;
        }

        /** Thumbnail animation options; the viewer here opens without the animation. */
        public Builder enableHideThumb(boolean enable) {
            return this;
        }

        public Builder enableJustLoadHitPage(boolean enable) {
            return this;
        }

        public Builder enableDragPause(boolean enable) {
            return this;
        }

        public TransferConfig create() {
            return config;
        }

        /** The viewer opens from the given list's images; no opening animation here. */
        public TransferConfig bindRecyclerView(RecyclerView recyclerView, int... imageIds) {
            return config;
        }

        public TransferConfig bindImageView(ImageView imageView) {
            return config;
        }
    }
}
