/*
 * A menu screen for the wallet: each row opens a wallet page by its route path, and the screen
 * loads no data of its own. initView passes the four rows and the tip button to click, which
 * registers throttled click handlers. On a click, the handler picks the destination by comparing
 * the clicked view with each row.
 */
package com.quanono.yook.module.wallet.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.wallet.vm.WalletViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.clicksThrottleFirst

class MyWalletActivity : BaseActivity<WalletViewModel>() {

    override fun providerVMClass(): Class<WalletViewModel>? {

        return WalletViewModel::class.java

    }

    override fun initView() {

        click(

            findViewById<LinearLayout>(R.id.walletBalanceRoot),
            findViewById<LinearLayout>(R.id.walletIncomeRoot),
            findViewById<LinearLayout>(R.id.walletSetRoot),
            findViewById<LinearLayout>(R.id.walletPayRoot),
            findViewById<TextView>(R.id.tipBtn)

        )

    }

    /**
     * Nothing is requested here, because the screen only routes to other pages.
     */
    override fun initData() {


    }


    /**
     * For every view passed in, this subscribes to its throttled clicks. The when block compares
     * the clicked view with each view looked up by id, and the first match decides the route.
     */
    private fun click(vararg view: View) {

        for (view in view) {

            view.clicksThrottleFirst().subscribe {

                when (view) {

                    findViewById<LinearLayout>(R.id.walletBalanceRoot) -> {

                        ARouterUtil.startActivity("/wallet/myBalance")

                    }
                    findViewById<LinearLayout>(R.id.walletIncomeRoot) -> {

                        ARouterUtil.startActivity("/wallet/incomeDetails")

                    }
                    findViewById<LinearLayout>(R.id.walletSetRoot) -> {

                        ARouterUtil.startActivity("/wallet/bindSetting")

                    }
                    findViewById<LinearLayout>(R.id.walletPayRoot) -> {

                        ARouterUtil.startActivity("/wallet/paySetting")

                    }
                    findViewById<TextView>(R.id.tipBtn) -> {

                    }

                }

            }

        }

    }

    override fun getLayoutResId(): Int {

        return R.layout.activity_my_wallet

    }
}
