// Stand-in for Transferee's ImageLoader (not served here): loads an image address into a viewer
// page's ImageView.
package com.hitomi.tilibrary.loader;

import android.widget.ImageView;

public interface ImageLoader {
    void showImage(String imageUrl, ImageView imageView, Runnable onDone);
}
