// Stand-in for GSYVideoPlayer's GSYSampleCallBack (not served here): player events, each a no-op
// to override: the video is ready to play, and fullscreen was left.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
    public void onPrepared(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
