/*
 * Lets the user type a new payment password twice and submits it through WalletViewModel. type
 * comes from the "type" intent extra and picks the title: 1 for first-time setup, any other value
 * for a change. A successful updateWalletPassword result shows a toast and posts on
 * "refresh_pay_password", so PaySettingActivity re-queries its status. The screen then closes.
 */
package com.quanono.yook.module.wallet.ui.activity

import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.hjq.bar.TitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.view.BLTextView
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.wallet.vm.WalletViewModel
import com.quanono.yook.utils.clicksThrottleFirst
import luyao.util.ktx.ext.toast

class SetPayPasswordActivity : BaseActivity<WalletViewModel>() {
    override fun providerVMClass(): Class<WalletViewModel> = WalletViewModel::class.java
    override fun getLayoutResId(): Int = R.layout.activity_set_pay_password
    /**
     * The default of 1 stays when the intent has no "type" extra, because the injector passes the
     * current value as the fallback.
     */
    @JvmField
    var type = 1

    override fun initView() {
        click(findViewById(R.id.btnNext))
    }

    override fun initData() {
        findViewById<TitleBar>(R.id.tvTitle).title = if (type == 1) "设置支付密码" else "修改支付密码"
    }

    override fun startObserve() {
        mViewModel.updateWalletPassword.observe(this, Observer<Any>{
            toast("修改成功!")
            LiveEventBus.get<Any>("refresh_pay_password").post("REFRESH_PAY_PASSWORD")
            finish()
        })
    }

    private fun click(vararg view: View) {
        view.forEach {
            it.clicksThrottleFirst().subscribe { _ ->
                when (it) {
                    findViewById<BLTextView>(R.id.btnNext) -> {
                        val etPassword1 = findViewById<EditText>(R.id.etPassword1).text.toString()
                        val etPassword2 = findViewById<EditText>(R.id.etPassword2).text.toString()
                        // Checks run in order and stop at the first failure: an empty first field,
                        // then an empty second field, then a mismatch. For example, "1234" and
                        // "1243" reach the third check, and nothing is sent.
                        if (etPassword1.isEmpty()) {
                            toast("请输入密码")
                            return@subscribe
                        }
                        if (etPassword2.isEmpty()) {
                            toast("请再次输入密码")
                            return@subscribe
                        }
                        if (etPassword1 != etPassword2) {
                            toast("2次输入的密码不一致")
                            return@subscribe
                        }
                        // Only the first entry is sent, since both are known to be equal at this
                        // point.
                        mViewModel.getUpdateWalletPassword(mapOf(
                                "password" to etPassword1
                        ))
                    }
                }
            }
        }
    }
}
