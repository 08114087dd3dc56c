// Stand-in for BigImageViewPager's OnOriginProgressListener (not served here): given the progress
// layout shown over an image while it loads, and told when the load has finished.
package cc.shinichi.library.view.listener;

import android.view.View;

public interface OnOriginProgressListener {
    void progress(View parentView, int progress);

    void finish(View parentView);
}
