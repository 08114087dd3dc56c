// Stand-in for GSYVideoPlayer's LockClickListener (not served here): told when the fullscreen
// screen lock is toggled.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
