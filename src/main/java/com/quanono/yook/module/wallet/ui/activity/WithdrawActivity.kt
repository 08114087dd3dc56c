/*
 * Lets the user withdraw wallet balance to a bound account after verifying with an SMS code.
 * initData asks the view model for the bind detail and the balance, and the LiveData observers in
 * startObserve fill the views, store isBind and balanceNum, and cap the amount field. The click
 * handlers read those two fields, so they act on the loaded state only after the matching results
 * arrive. A loading dialog shown before a request is dismissed by the bind-detail, error, SMS or
 * withdraw result observers.
 */
package com.quanono.yook.module.wallet.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.wallet.entity.AliPayBindDetail
import com.quanono.yook.module.wallet.vm.WalletViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.clicksThrottleFirst
import kotlinx.android.synthetic.main.activity_withdraw.*
import luyao.util.ktx.ext.toast
import kotlin.collections.mapOf

class WithdrawActivity : BaseActivity<WalletViewModel>() {
    private var entity: AliPayBindDetail? = null
    /**
     * Stays false until bindDetailResult arrives, and picks both the bind route and whether
     * withdrawal is submitted at all.
     */
    var isBind: Boolean = false
    /**
     * Last balance received, 0.0 before any arrives; the fill-all button copies it into the amount
     * field.
     */
    var balanceNum = 0.0
    override fun providerVMClass(): Class<WalletViewModel> = WalletViewModel::class.java
    override fun getLayoutResId(): Int = R.layout.activity_withdraw

    override fun initView() {
        // Unless isBind was set earlier, this shows the bind label; the bind-detail observer
        // relabels the button once data loads.
        bindBtn.text = if (isBind) "换绑" else "绑定"
        click(bindBtn, btnWithDraw, btnCode, btnAll, tvWithdrawRate)
    }

    override fun initData() {
        accountPhoneText.text = "发送验证码至" + SpHelper.getSp("userPhone", "")
        // The balance observer never dismisses this dialog, so it closes on the bind-detail or
        // error result.
        showLoadingDialog()
        mViewModel.getAliBindDetail()
        mViewModel.getWalletBalance(mapOf("userId" to ""))
    }

    override fun startObserve() {
        mViewModel.run {
            bindDetailResult.observe(this@WithdrawActivity, Observer {
                dismissLoadingDialog()
                entity = it
                tvAlipayAccount.text = it.alipayNumber
                isBind = it.is_bind
                bindBtn.text = if (it.is_bind) "换绑" else "绑定"
                // An unbound account gets a dialog that cannot be cancelled, and both of its
                // buttons leave this screen.
                if (!it.is_bind) {
                    showTipDialog()
                }
            })
            balance.observe(this@WithdrawActivity, Observer {
                // A null balance is ignored, so the earlier values and the cap stay in place.
                if (it != null) {
                    balanceNum = it.toDouble()
                    tvWithdrawSum.text = "可提现￥$it"
                    setEt(it.toDouble())
                }
            })
            errorMsg.observe(this@WithdrawActivity, Observer {
                dismissLoadingDialog()
                toast(it)
            })
            sendSmsLoginResult.observe(this@WithdrawActivity, Observer {
                dismissLoadingDialog()
                toast("发送成功")
            })
            withdrawResult.observe(this@WithdrawActivity, Observer {
                dismissLoadingDialog()
                finish()
                toast("提现成功")
            })
        }
    }


    // Caps the entered amount at the available balance
    private fun setEt(price: Double) {
        etWithdraw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val withdraw = s.toString()
                // Empty or non-numeric text counts as 0.0, so it never trips the cap; with price
                // 10.0, typing "12.5" gives 12.5 > 10.0 and the field is reset.
                val withdrawPrice = if (withdraw.isEmpty()) 0.0 else withdraw.toDoubleOrNull() ?: 0.0
                if (withdrawPrice > price) {
                    toast("最多提现¥${price}")
                    val limit = price.toString()
                    // setText fires afterTextChanged again, but "10.0" parses to exactly the
                    // price, which is not greater, so the reset does not repeat.
                    etWithdraw.setText(limit)
                    // Puts the cursor after the capped text, e.g. position 4 for "10.0".
                    etWithdraw.setSelection(limit.length)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    private fun click(vararg views: View) {
        for (view in views) {
            view.clicksThrottleFirst().subscribe {
                // The when compares against each view by reference to choose the action for the
                // view that was tapped.
                when (view) {
                    bindBtn -> {
                        if (isBind) {
                            ARouterUtil.startActivity("/wallet/unbindSetting")
                        } else {
                            ARouterUtil.startActivity("/wallet/bindSetting")
                        }
                        // The screen closes after either route, so coming back reloads the bind
                        // detail and balance.
                        finish()
                    }
                    btnWithDraw -> {
                        // While the account is unbound, the tap does nothing.
                        if (isBind) {
                            val code = etCode.text.toString()
                            val withdrawPrice = etWithdraw.text.toString()
                            val phone = SpHelper.getSp("userPhone", "").toString()
                            // Only emptiness is checked here; the amount cap comes from the text
                            // watcher.
                            if (withdrawPrice.isEmpty()) {
                                toast("请输入提现金额")
                            } else if (code.isEmpty()) {
                                toast("请输入验证码")
                            } else {
                                // No loading dialog is shown for this call, and the withdraw or
                                // error observer ends the flow.
                                mViewModel.getWithdraw(mapOf("money" to withdrawPrice, "code" to code, "phone" to phone))
                            }
                        }
                    }
                    btnCode -> {
                        val phone = SpHelper.getSp("userPhone", "").toString()
                        // Mainland mobile numbers: 11 digits starting with 1
                        if (phone.length == 11 && phone.startsWith("1")) {
                            showLoadingDialog()
                            mViewModel.sendSmsByLogin(mapOf("phone" to phone, "type" to "2"))
                        }else{
                            toast("手机号错误")
                        }

                    }
                    btnAll -> {
                        // Fills in the whole balance, e.g. 25.0 becomes "25.0", which equals the
                        // cap, so the watcher leaves it alone.
                        etWithdraw.setText(balanceNum.toString())
                    }
                    tvWithdrawRate -> {
                        ARouterUtil.startParameterActivity(
                            "/web/webView",
                            "url",
                             "http://www.walletapp.example/withdraw/withdraw.html"
                        )
                    }

                }

            }
        }
    }

    private fun showTipDialog() {
        val dialog = MaterialDialog(this)
        dialog.title(text = "提示")
        dialog.message(text = "您尚未绑定支付宝账户，请先绑定")
        dialog.cancelable(false)
        // Both buttons close this screen, so the user cannot stay here without binding.
        dialog.positiveButton(text = "去绑定") {
            ARouterUtil.startActivity("/wallet/bindSetting")
            finish()
        }
        dialog.negativeButton(text = "取消") {
            it.dismiss()
            finish()
        }
        dialog.show()
    }
}
