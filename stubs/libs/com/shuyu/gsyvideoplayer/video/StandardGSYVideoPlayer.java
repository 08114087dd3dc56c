// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served here): a player view, usable from
// XML, with a back button, title, play/pause button and fullscreen button over a black frame
// showing the video's first frame (via Glide). No video is decoded: startPlayLogic() marks it
// playing and reports onPrepared; pause/resume/release change that state. Fullscreen opens a
// full-screen dialog with a copy of the player; leaving it reports onQuitFullscreen.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class StandardGSYVideoPlayer extends FrameLayout {

    private final ImageView cover;
    private final ImageView backButton;
    private final TextView titleTextView;
    private final ImageView startButton;
    private final ImageView fullscreenButton;

    private String url;
    private String title;
    private boolean cacheWithPlay;
    private GSYSampleCallBack callBack;
    private LockClickListener lockClickListener;
    private boolean playing;
    private boolean playingBeforePause;
    private Dialog fullscreenDialog;
    private StandardGSYVideoPlayer fullscreenPlayer;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        int size = dp(40);
        top.addView(backButton, new LinearLayout.LayoutParams(size, size));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine();
        top.addView(titleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setOnClickListener(v -> {
            if (playing) onVideoPause();
            else if (url != null) setPlaying(true);
        });
        addView(startButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
        setPlaying(false);
    }

    /** The video address and title; shows the video's first frame. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title;
        titleTextView.setText(title);
        if (url != null && !url.isEmpty()) Glide.with(getContext()).load(url).into(cover);
        return true;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    /** Kept for the fullscreen lock; the stand-in has no lock button. */
    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Starts "playing" and reports onPrepared once the view's queue runs. */
    public void startPlayLogic() {
        if (url == null) return;
        setPlaying(true);
        post(() -> {
            if (playing && callBack != null) callBack.onPrepared(url, title, this);
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** The fullscreen copy while it is open, else this player. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return fullscreenPlayer != null ? fullscreenPlayer : this;
    }

    public void onVideoPause() {
        playingBeforePause = playing;
        setPlaying(false);
    }

    /**
     * The seek argument is ignored here and only the playing flag comes back, whereas
     * GSYVideoPlayer seeks back to the saved position when seek is true.
     */
    public void onVideoResume(boolean seek) {
        if (playingBeforePause) setPlaying(true);
        playingBeforePause = false;
    }

    public void release() {
        playingBeforePause = false;
        setPlaying(false);
    }

    /** Opens a full-screen copy of this player; its back or fullscreen button leaves again. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar arguments are ignored in this stub; in GSYVideoPlayer they
        // decide whether the action bar and status bar are hidden while fullscreen is open.
        if (fullscreenPlayer != null) return fullscreenPlayer;
        final StandardGSYVideoPlayer full = new StandardGSYVideoPlayer(context);
        full.setUp(url, cacheWithPlay, title);
        full.setPlaying(playing);
        full.backButton.setOnClickListener(v -> quitFullscreen());
        full.fullscreenButton.setOnClickListener(v -> quitFullscreen());
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(full);
        dialog.setOnDismissListener(d -> {
            if (fullscreenDialog == d) quitFullscreen();
        });
        fullscreenDialog = dialog;
        fullscreenPlayer = full;
        dialog.show();
        return full;
    }

    private void quitFullscreen() {
        if (fullscreenDialog == null) return;
        Dialog dialog = fullscreenDialog;
        StandardGSYVideoPlayer full = fullscreenPlayer;
        fullscreenDialog = null;
        fullscreenPlayer = null;
        setPlaying(full.playing);
        dialog.dismiss();
        if (callBack != null) callBack.onQuitFullscreen(url, title, this);
    }

    /** Landscape opens fullscreen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (fullscreenPlayer != null) {
            quitFullscreen();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
