/*
 * Shows a splash screen that saves the push registration ID and then decides whether to show a
 * user-agreement dialog. If the version code saved at an earlier acceptance is at least the
 * current one, it goes straight to startMain. Otherwise it shows a dialog that can't be cancelled.
 * Agreeing saves the current version code and calls startMain; disagreeing closes the activity.
 * startMain waits SLEEP_TIME, then opens home or login depending on whether a token is stored.
 */
package com.quanono.yook.module.login.ui

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.kongzue.dialog.v3.CustomDialog
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.base.BaseNormalActivity
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SpHelper

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import luyao.util.ktx.ext.getVersionCode

class SplashActivity : BaseNormalActivity() {
    /**
     * Holds the timer subscription from onSubscribe so that closeTimer can dispose it after the
     * timer completes.
     */
    private var mDisposable: Disposable? = null
    /**
     * Delay in milliseconds before startMain navigates away.
     */
    private var SLEEP_TIME: Long = 1000

    override fun getLayoutResId(): Int {
        return R.layout.activity_splash
    }

    override fun initData() {
        val jPushDeviceId = JPushInterface.getRegistrationID(this)
        log("设备id：$jPushDeviceId")
        // Written on every launch, replacing any earlier value under the same key.
        SpHelper.putSp("jpushDeviceId", jPushDeviceId)
        // Skip the agreement dialog once it was accepted for this or a newer version
        if (SpHelper.contain("version")) {
            val code = getVersionCode()
            // Example: with 5 stored, version 5 skips the dialog and version 6 shows it again. The
            // cast assumes the value was stored as a Long.
            if (code <= SpHelper.getSp("version", 0L) as Long) {
                startMain()
                return
            }
        }
        // setCancelable(false) and the empty back handler below mean the dialog can be left only
        // through its two buttons.
        CustomDialog.build(this, R.layout.dialog_law, object : CustomDialog.OnBindView {
            override fun onBind(dialog: CustomDialog, v: View) {
                val btnNo = v.findViewById<TextView>(R.id.dialogBtnDisagree)
                val btnYes = v.findViewById<TextView>(R.id.dialogBtnAgree)
                val btnLaw: TextView = v.findViewById(R.id.dialog_law_btn)
                val s = "您可以阅读完整版用户协议和隐私政策"
                val ss = SpannableStringBuilder(s)
                // The text is 17 characters long, so this colours indices 13 to 16, the last four
                // characters.
                ss.setSpan(
                    ForegroundColorSpan(Color.parseColor("#0BBFBB")),
                    s.length - 4,
                    s.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // Colours indices 8 to 11 (17-9 up to 17-5). Index 12 stays plain, so the two link
                // ranges don't touch.
                ss.setSpan(
                    ForegroundColorSpan(Color.parseColor("#0BBFBB")),
                    s.length - 9,
                    s.length - 5,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // Without a LinkMovementMethod, the ClickableSpans below would not receive taps.
                btnLaw.movementMethod = LinkMovementMethod.getInstance()
                ss.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        ARouterUtil.startParameterActivity(
                            "/web/webView", "url",
                            "http://www.app-site.example/userNotice2/service.html"
                        )
                    }

                    // Removes the default link underline so only the colour marks the link.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }, s.length - 9, s.length - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Covers the same range as the first colour span, so tapping the last four
                // characters opens the second page.
                ss.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        ARouterUtil.startParameterActivity(
                            "/web/webView", "url",
                            "http://www.app-site.example/userNotice2/conceal.html"
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }, s.length - 4, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                btnLaw.text = ss
                // Nothing is saved here, so the dialog appears again on the next launch.
                btnNo.setOnClickListener {
                    dialog.doDismiss()
                    finish()
                }
                btnYes.setOnClickListener {
                    dialog.doDismiss()
                    // Saves the version that was accepted; the check at the top of initData
                    // compares against it.
                    SpHelper.putSp("version", getVersionCode())
                    startMain()
                }
            }
        }).setCancelable(false).show()
    }

    fun startMain() {
        // The timer emits once after the delay. observeOn moves that emission to the main thread
        // so the navigation and finish run on the UI thread.
        Observable.timer(
            SLEEP_TIME,
            TimeUnit.MILLISECONDS
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(t: Long) {
                    // Only checks whether a "token" key exists, not what its value is.
                    if (SpHelper.contain("token"))
                        ARouterUtil.startActivity("/home/index")
                    else
                        ARouterUtil.startActivity("/user/login")
                    finish()


                }

                override fun onError(e: Throwable) {
                }

                // Runs after the single onNext and releases the subscription.
                override fun onComplete() {
                    closeTimer()
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposable = d
                }

            })

    }

    private fun closeTimer() {
        if (mDisposable != null) {
            mDisposable!!.dispose()
        }
    }

    override fun initView() {

    }

    /**
     * Empty override, so the back key does nothing on this screen.
     */
    override fun onBackPressedSupport() {
    }
}
