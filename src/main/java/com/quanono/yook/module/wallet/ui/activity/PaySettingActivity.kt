/*
 * Shows whether a wallet payment password exists and sends the user to set or change it. initData
 * asks WalletViewModel once at start, and asks again whenever a "refresh_pay_password" event
 * arrives on LiveEventBus. startObserve turns each isSetPasswordResult into the isSetPassword
 * flag, a tvSet label and the visibility of btnForget. The click handler reads that flag, so until
 * the first result arrives btnSet opens the set-password screen with type 1.
 */
package com.quanono.yook.module.wallet.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.wallet.vm.WalletViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.clicksThrottleFirst
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible

class PaySettingActivity : BaseActivity<WalletViewModel>() {
    override fun providerVMClass(): Class<WalletViewModel> = WalletViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_pay_setting
    /**
     * Mirrors the last non-null isSetPasswordResult; it starts false, which picks the set-password
     * route.
     */
    var isSetPassword = false
    override fun initView() {
        click(findViewById(R.id.btnForget), findViewById(R.id.btnSet))
    }

    override fun initData() {
        showLoadingDialog()
        mViewModel.isSetPassword()

        // SetPayPasswordActivity posts to this key after a successful update, so returning here
        // re-queries the status; passing this activity as owner ties the observer to its
        // lifecycle.
        LiveEventBus.get<Any>("refresh_pay_password").observe(this, Observer<Any> {
            mViewModel.isSetPassword()
        })
    }

    override fun startObserve() {
        mViewModel.isSetPasswordResult.observe(this, Observer<Boolean?> {
            dismissLoadingDialog()
            // A null result still dismisses the dialog but leaves the flag, label and button as
            // they were.
            it?.let {
                if (it) {
                    isSetPassword = true
                    findViewById<TextView>(R.id.tvSet).text = "修改支付密码"
                    findViewById<LinearLayout>(R.id.btnForget).visible()
                } else {
                    isSetPassword = false
                    findViewById<TextView>(R.id.tvSet).text = "设置支付密码"
                    findViewById<LinearLayout>(R.id.btnForget).gone()
                }
            }
        })

        // Dismissing here too keeps a failed status query from leaving the loading dialog open.
        mViewModel.errorMsg.observe(this, Observer<String> {
            toast(it)
            dismissLoadingDialog()
        })
    }

    private fun click(vararg view: View) {
        view.forEach {
            it.clicksThrottleFirst().subscribe { _ ->
                when (it) {
                    findViewById<LinearLayout>(R.id.btnSet) -> {
                        // With a password already set, changing it first goes through phone
                        // verification; otherwise type 1 opens SetPayPassword directly.
                        if (isSetPassword) {
                            ARouterUtil.startActivity("/accountSecurity/CHECKPHONEWALLET")
                        } else {
                            ARouterUtil.startParameterActivity("/wallet/SetPayPassword", "type", 1)
                        }
                    }
                    findViewById<LinearLayout>(R.id.btnForget) -> {
                        ARouterUtil.startActivity("/accountSecurity/CHECKPHONEWALLET")
                    }

                }
            }
        }
    }
}
