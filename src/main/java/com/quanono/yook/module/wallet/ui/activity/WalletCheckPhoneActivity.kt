/*
 * Checks the user's stored phone number with an SMS code before a payment password change.
 * initData shows the number from SpHelper's "userPhone" entry. btnSendSMS requests a code and
 * btnNext submits it, both through LoginViewModel with type "6" and the displayed number. A
 * successful verifySmsResult opens SetPayPassword with type 2 and closes this screen.
 * phoneLoseOrStop leaves for the account password screen instead.
 */
package com.quanono.yook.module.wallet.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.noober.background.view.BLTextView
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.login.vm.LoginViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.clicksThrottleFirst
import luyao.util.ktx.ext.toast

class WalletCheckPhoneActivity : BaseActivity<LoginViewModel>() {
    override fun providerVMClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_check_phone_wallet

    override fun initView() {
        click(findViewById(R.id.btnNext),findViewById(R.id.btnSendSMS),findViewById(R.id.phoneLoseOrStop))
    }

    override fun startObserve() {
        // Every observer dismisses the loading dialog that the send and verify clicks show, so
        // success and error alike clear it.
        mViewModel.verifySmsResult.observe(this, Observer<Any> {
            dismissLoadingDialog()
            // Type 2 makes SetPayPasswordActivity show its change title rather than the setup
            // title.
            ARouterUtil.startParameterActivity("/wallet/SetPayPassword", "type", 2)
            finish()
        })
        mViewModel.errorMsg.observe(this, Observer<String> {
            dismissLoadingDialog()
            toast(it)

        })
        mViewModel.sendSmsLoginResult.observe(this, Observer<Any> {
            dismissLoadingDialog()
            toast("已发送")
        })
        mViewModel.opMsg.observe(this, Observer<String> {
            dismissLoadingDialog()
            toast(it)
        })
    }

    override fun initData() {
        // The stored value, which defaults to an empty string, is later read back from this
        // TextView as the phone sent with both requests, so an empty entry fails the send check.
        val token = SpHelper.getSp("userPhone", "")
        findViewById<TextView>(R.id.tvUserPhone).text = token.toString()
    }

    private fun click(vararg view: View) {
        view.forEach {
            it.clicksThrottleFirst().subscribe { _ ->
                when (it) {
                    findViewById<TextView>(R.id.phoneLoseOrStop) -> {
                        ARouterUtil.startActivity("/accountSecurity/password")
                        finish()
                    }
                    findViewById<BLTextView>(R.id.btnNext) -> {
                        val etCode = findViewById<EditText>(R.id.etCode).text.toString()
                        // Only emptiness is checked; the code is sent exactly as typed.
                        if (etCode.isEmpty()) {
                            toast("请输入验证码")
                            return@subscribe
                        }
                        showLoadingDialog()
                        mViewModel.verifySms(mapOf(
                                "phone" to findViewById<TextView>(R.id.tvUserPhone).text.toString(),
                                "code" to etCode,
                                "type" to "6"
                        ))
                    }
                    findViewById<TextView>(R.id.btnSendSMS) -> {
                        val phone = findViewById<TextView>(R.id.tvUserPhone).text.toString()
                        // A number passes only with exactly 11 characters and a leading "1"; a
                        // 10-character value or an empty one shows an error toast and sends no
                        // request.
                        if (phone.length == 11 && phone.startsWith("1")) {
                            showLoadingDialog()
                            mViewModel.sendSmsByLogin(mapOf(
                                    "phone" to phone,
                                    "type" to "6"
                            ))
                        } else {
                            toast("手机号错误")
                        }
                    }
                }
            }
        }
    }
}
