/*
 * Lets the user confirm the stored phone number with an SMS code before moving on to the
 * reset-password screen. The phone number is always read from SpHelper under "userPhone", with ""
 * as the default. That value is shown in the tip text and sent with both the send-code and
 * verify-code requests. Both buttons go through one throttled click handler that works out which
 * button was pressed. Each request shows the loading dialog first, and every observer dismisses it
 * when a result or message arrives.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.login.vm.LoginViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.clicksThrottleFirst

import luyao.util.ktx.ext.toast

/**
 * @title：忘记密码
 */
class ForgetPasswordActivity : BaseActivity<LoginViewModel>() {

    override fun providerVMClass(): Class<LoginViewModel>? =
        LoginViewModel::class.java

    override fun initView() {

        // Both buttons share one handler, which tells them apart by matching each view against
        // these same ids.
        click(
            findViewById(R.id.btnNext),
            findViewById(R.id.btnSendSMS)
        )
    }

    override fun initData() {
        // With no stored phone the default "" is used, so the tip shows only the prefix text.
        findViewById<TextView>(R.id.tvTip).text =
            "发送手机验证码至绑定手机" + SpHelper.getSp("userPhone", "")
    }

    override fun startObserve() {
        with(mViewModel) {
            // errorMsg and opMsg are handled the same way: they close the loading dialog opened
            // before the request and toast the message.
            errorMsg.observe(this@ForgetPasswordActivity, {
                dismissLoadingDialog()
                toast(it)
            })
            verifySmsResult.observe(this@ForgetPasswordActivity, {
                dismissLoadingDialog()
                // A successful verification opens the reset screen. finish() then removes this
                // screen, so Back from the reset screen does not return here.
                ARouterUtil.startActivity("/accountSecurity/resetPassword")
                finish()
            })
            // Only the confirmation toast appears here; the user still has to type the received
            // code and press Next.
            sendSmsLoginResult.observe(this@ForgetPasswordActivity, {
                dismissLoadingDialog()
                toast("已发送")
            })
            opMsg.observe(this@ForgetPasswordActivity, {
                dismissLoadingDialog()
                toast(it)
            })
        }
    }

    /**
     * 点击事件 防抖处理
     */
    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {

                    // `when` compares v against each looked-up view. Views use identity equality,
                    // so a branch runs only for that exact button instance.
                    findViewById<TextView>(R.id.btnNext) -> {

                        // The phone is not checked on this path; only the code has to be non-empty
                        // for the verify request to go out.
                        val phone = SpHelper.getSp("userPhone", "").toString()
                        val code = findViewById<EditText>(R.id.etCode).text.toString()
                        // Only an empty string is rejected here, so a code of spaces alone is
                        // still sent.
                        if (code.isEmpty()) {
                            toast("请输入验证码")
                        } else {
                            showLoadingDialog()
                            mViewModel.verifySms(
                                mapOf(
                                    "phone" to phone,
                                    "code" to code,
                                    "type" to "5"
                                )
                            )
                        }
                    }

                    findViewById<TextView>(R.id.btnSendSMS) -> {

                        val phone = SpHelper.getSp("userPhone", "").toString()

                        // For example, "13800000000" passes because it has 11 characters and
                        // starts with "1". An empty stored value or "+8613800000000" fails both
                        // checks and only shows the error toast.
                        if (phone.length == 11 && phone.startsWith("1")) {

                            showLoadingDialog()
                            mViewModel.sendSmsByLogin(
                                mapOf(
                                    "phone" to phone,
                                    "type" to "5"
                                )
                            )
                        } else {
                            toast("手机号错误")
                        }
                    }

                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_forget_password
}
