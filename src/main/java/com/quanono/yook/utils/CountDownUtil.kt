/*
 * Holds at most one timer per instance. Starting again cancels the previous timer first, so two
 * countdowns from this instance never write to a view at the same time.
 */
package com.quanono.yook.utils

import android.os.CountDownTimer
import android.widget.TextView

/**
 * A resend countdown on a TextView: disabled and showing the seconds left, then enabled again
 * with the finish text.
 */
class CountDownUtil {
    private var timer: CountDownTimer? = null

    fun start(view: TextView, millisInFuture: Long, countDownInterval: Long, finishText: String) {
        cancel()
        view.isEnabled = false
        timer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                // Seconds left, rounded down. For example, 59999 ms left shows 59s.
                view.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                view.isEnabled = true
                view.text = finishText
            }
        }.start()
    }

    fun start(view: TextView, millisInFuture: Int, countDownInterval: Int, finishText: String) =
        start(view, millisInFuture.toLong(), countDownInterval.toLong(), finishText)

    fun cancel() {
        // Cancelling skips onFinish, so the view stays disabled and keeps the last seconds shown.
        timer?.cancel()
        timer = null
    }
}
