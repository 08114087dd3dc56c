/*
 * Shows the wallet balance and links to withdrawal, help and bill details. initData opens a
 * loading dialog and requests the balance. The balance and error observers both dismiss the
 * dialog, so either kind of reply ends it. The title bar's left button closes the screen, and its
 * right button routes to the bill details page.
 */
package com.quanono.yook.module.wallet.ui.activity

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.noober.background.view.BLTextView
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.wallet.vm.WalletViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.clicksThrottleFirst

class MyBalanceActivity : BaseActivity<WalletViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_my_balance
    }

    override fun providerVMClass(): Class<WalletViewModel>? {
        return WalletViewModel::class.java
    }

    override fun initView() {

        click(
            findViewById<BLTextView>(R.id.btnWithDraw),
            findViewById<TextView>(R.id.tipBtn)
        )

        findViewById<TitleBar>(R.id.balanceTitleBar).setOnTitleBarListener(object :
            OnTitleBarListener {

            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {

            }

            override fun onRightClick(v: View?) {

                ARouterUtil.startActivity("/wallet/billDetails")

            }

        })

    }

    override fun initData() {

        showLoadingDialog()

        // The loading dialog opened above stays up until either balance or errorMsg emits.
        mViewModel.getWalletBalance(mapOf("userId" to ""))

    }

    override fun startObserve() {

        mViewModel.run {

            balance.observe(this@MyBalanceActivity, Observer {

                dismissLoadingDialog()

                // The amount is prefixed with the yuan sign and shown as emitted, with no number
                // formatting.
                findViewById<TextView>(R.id.tvBalanceValue).setText("￥$it")

            })

            errorMsg.observe(this@MyBalanceActivity, Observer {

                ToastyUtil.show(it)

                dismissLoadingDialog()

            })

        }

    }

    /**
     * Subscribes to the throttled clicks of every view passed in. Each clicked view is matched
     * against fresh lookups of the withdraw and tip buttons, and each button opens its own route
     * path.
     */
    private fun click(vararg view: View) {

        for (view in view) {

            view.clicksThrottleFirst().subscribe {

                when (view) {

                    findViewById<BLTextView>(R.id.btnWithDraw) -> {

                        ARouterUtil.startActivity("/wallet/withdraw")

                    }
                    findViewById<TextView>(R.id.tipBtn) -> {

                        ARouterUtil.startActivity("/help/help")

                    }

                }

            }

        }

    }

}
