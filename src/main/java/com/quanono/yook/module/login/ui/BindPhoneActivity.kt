/*
 * Binds a phone number to a WeChat account in two steps on one screen, driven by the isSmsPage
 * flag. The first press of loginBtn checks the phone and asks LoginViewModel to send an SMS. When
 * sendSmsResult fires, the phone layout is swapped for the code layout, a resend countdown starts
 * and the flag flips. The next press then sends phone, code and the WeChat id for binding. When
 * that succeeds, the token, id and phone are saved through SpHelper, and the screen opens the
 * edit-profile route and closes itself. The code view turns the button on only once a full code is
 * in.
 */
package com.quanono.yook.module.login.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.ImmersionBar
import com.jyn.vcview.VerificationCodeView
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.login.vm.LoginViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.CountDownUtil
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.clicksThrottleFirst
import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.invisible
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible

class BindPhoneActivity : BaseActivity<LoginViewModel>() {
    /**
     * False while the phone form shows and true once an SMS has been sent; it decides what a
     * loginBtn press does.
     */
    var isSmsPage = false
    /**
     * Owned by this activity and cancelled in onDestroy.
     */
    private val countDownUtil: CountDownUtil = CountDownUtil()

    /**
     * Taken from the "wxID" extra and sent as "unionid" when binding.
     */
    var userId = ""
    /**
     * Filled only by onComplete, so it holds the last full code entered.
     */
    var smsCode = ""
    private var wxName = ""
    private var wxImg = ""

    override fun getLayoutResId() = R.layout.activity_bind_phone

    override fun providerVMClass() = LoginViewModel::class.java

    /**
     * Returns false while initView sets up ImmersionBar itself through initStatusBar.
     */
    override fun useImmersionBar() = false
    override fun initView() {
        initStatusBar()
        click(findViewById<BLTextView>(R.id.loginBtn), findViewById<TextView>(R.id.loginBtnBefore))
        // getStringExtra gives null for a missing extra, so the !! throws and the catch turns that
        // into an empty string; the next two extras work the same way.
        userId = try {
            intent.getStringExtra("wxID")!!
        } catch (e: Exception) {
            ""
        }
        wxImg = try {
            intent.getStringExtra("wxImg")!!
        } catch (e: Exception) {
            ""
        }
        wxName = try {
            intent.getStringExtra("wxName")!!
        } catch (e: Exception) {
            ""
        }
    }

    override fun initData() {
        findViewById<VerificationCodeView>(R.id.loginSmsEt).setOnCodeFinishListener(
            object : VerificationCodeView.OnCodeFinishListener {
                // A finished code is stored and the submit button enabled; content!! assumes the
                // view never passes null here.
                override fun onComplete(view: View?, content: String?) {
                    smsCode = content!!
                    setSmsSureBtnUi(true)
                }

                override fun onTextChange(view: View?, content: String?) {
                    // Any edit that leaves fewer than four characters turns the button off again
                    // and clears the SMS tip, so the button stays enabled only between a finished
                    // code and the next deletion.
                    if (content!!.length < 4) {
                        setSmsSureBtnUi(false)
                        findViewById<TextView>(R.id.loginSmsTips).text = ""
                        findViewById<TextView>(R.id.loginSmsTips).invisible()
                    }
                }

            })

    }

    override fun startObserve() {
        with(mViewModel) {
            // Hides the loading dialog shown before sendSms, then switches to the code layout.
            sendSmsResult.observe(this@BindPhoneActivity, {
                dismissLoadingDialog()
                findViewById<ConstraintLayout>(R.id.loginInfoRoot).gone()
                findViewById<ConstraintLayout>(R.id.loginSmsRoot).visible()
                // Repeats the number from the phone field, which still holds the number validated
                // before sending.
                findViewById<TextView>(R.id.loginSmsTvInfo).text =
                    "验证码已发送至${findViewById<EditText>(R.id.loginPhoneInput).text}"
                toast("已发送")
                // 开始倒计时
                countDownUtil.start(
                    findViewById<TextView>(R.id.loginBtnChange),
                    60 * 1000L,
                    1000L,
                    "重新发送"
                )
                // The same button now acts as the confirm button for the code step.
                findViewById<BLTextView>(R.id.loginBtn).text =
                    "确定"
                // Disabled until onComplete provides a full code.
                setSmsSureBtnUi(false)
                // Set last, so the next loginBtn press submits the binding instead of sending
                // another SMS.
                isSmsPage = true
            })

            loginBindPhoneResult.observe(this@BindPhoneActivity, {
                // Saved before navigating, so the edit screen opened next can read the new session
                // values.
                SpHelper.putSp("token", it.token)
                SpHelper.putSp("userId", it.id)
                SpHelper.putSp("userPhone", it.phone)
                dismissLoadingDialog()
                val bundle = Bundle()
                bundle.putString("wxImg", wxImg)
                bundle.putString("wxName", wxName)
                // Passes the WeChat image and name on to the edit screen; finish removes this
                // screen, so Back does not return to it.
                ARouterUtil.startParamsActivity("/user/login/edit", bundle)
                finish()
            })
            // Server errors go to the tip under the phone field, and the loading dialog is closed
            // so the screen stays usable.
            errorMsg.observe(this@BindPhoneActivity, {
                dismissLoadingDialog()
                findViewById<TextView>(R.id.loginTvTips).visible()
                findViewById<TextView>(R.id.loginTvTips).text =
                    it
            })
            opMsg.observe(this@BindPhoneActivity, {
                dismissLoadingDialog()
                toast(it)
            })

        }
    }

    @SuppressLint("AutoDispose", "CheckResult")
    private fun click(vararg view: View) {
        // Each view gets its own throttled subscription; the when below compares the clicked view
        // with looked-up views, so only loginBtn has a branch.
        for (view in view) {
            view.clicksThrottleFirst().subscribe {
                when (view) {
                    // 验证码登陆
                    findViewById<BLTextView>(R.id.loginBtn) -> {
                        // isSmsPage picks the step: submit binding after an SMS was sent,
                        // otherwise check the phone and send one.
                        if (isSmsPage) {
                            // 提交登陆
                            showLoadingDialog()
                            mViewModel.postLoginBindPhone(
                                mapOf(
                                    "phone" to findViewById<EditText>(R.id.loginPhoneInput).text.toString(),
                                    "code" to smsCode,
                                    "unionid" to userId
                                )
                            )
                        } else {
                            // 发送短信
                            val phone =
                                findViewById<EditText>(R.id.loginPhoneInput).text.toString()
                            // return@subscribe ends only this click; the subscription keeps
                            // listening.
                            if (phone.isEmpty()) {
                                findViewById<TextView>(R.id.loginTvTips).visible()
                                findViewById<TextView>(R.id.loginTvTips).text =
                                    "请输入手机号"
                                return@subscribe
                            }
                            // Accepts exactly 11 characters starting with "1": "12345678901"
                            // passes, while a 10-digit or a "2…" number shows the error.
                            if (phone.length != 11 || !phone.startsWith("1")) {
                                findViewById<TextView>(R.id.loginTvTips).visible()
                                findViewById<TextView>(R.id.loginTvTips).text =
                                    "手机号输入错误"
                                return@subscribe
                            }
                            // 开始发送短信
                            showLoadingDialog()

                            // The "type" value "7" is sent as written.
                            mViewModel.sendSms(
                                mapOf("phone" to phone, "type" to "7")
                            )
                        }
                    }

                }

            }

        }
    }


    private fun initStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .keyboardEnable(false)
            .init()
    }

    /**
     * Builds a new 4dp rounded background on each call: primary fill with white text when enabled,
     * white fill with unable_text color when disabled.
     */
    private fun setSmsSureBtnUi(isComplete: Boolean) {
        findViewById<BLTextView>(R.id.loginBtn).isEnabled = isComplete
        val drawable = DrawableCreator.Builder()
            .setCornersRadius(dp2px(4).toFloat())
            .setSolidColor(if (isComplete) getCol(R.color.colorPrimary) else getCol(R.color.white))
            .build()
        findViewById<BLTextView>(R.id.loginBtn).background = drawable
        findViewById<BLTextView>(R.id.loginBtn).setTextColor(if (isComplete) getCol(R.color.white) else getCol(R.color.unable_text))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled so the countdown stops updating the resend label after the screen is gone.
        countDownUtil.cancel()
    }
}
