package com.quanono.yook.utils;

import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A stopwatch that counts whole seconds up from 0 and, when given a TextView, shows the count
 * there as HH:mm:ss. It can be paused and resumed; cancel stops it and sets it back to 0.
 */
public class CountTimerUtil {
    private long time;
    private TextView view;
    private Disposable ticks;

    public void start() {
        start(null);
    }

    public void start(TextView view) {
        cancel();
        this.view = view;
        show();
        resume();
    }

    public void pause() {
        if (ticks != null) ticks.dispose();
        ticks = null;
    }

    public void resume() {
        if (ticks != null) return;
        ticks = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    time++;
                    show();
                });
    }

    public void cancel() {
        pause();
        time = 0;
    }

    /** The seconds counted so far. */
    public long getTime() {
        return time;
    }

    private void show() {
        if (view != null) {
            view.setText(String.format(Locale.US, "%02d:%02d:%02d", time / 3600, time / 60 % 60, time % 60));
        }
    }
}
