/*
 * Shows the about screen, where two rows, set1 and set2, each open the web view route with a fixed
 * page address. initView subscribes once to each row's clicksThrottleFirst stream. The subscriber
 * compares the emitting view with a fresh findViewById lookup to choose the page. BaseActivity
 * requires the view model, but nothing here observes it.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import android.widget.LinearLayout
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.clicksThrottleFirst

class SetAboutActivity : BaseActivity<MineViewModel>() {
    override fun providerVMClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun initView() {
        click(findViewById(R.id.set1), findViewById(R.id.set2))
    }

    override fun startObserve() {
        mViewModel.run { }
    }

    /**
     * A view that matches neither id does nothing. Passing the same view twice would subscribe
     * twice, so one emission would start the route twice.
     */
    private fun click(vararg view: View) {
        for (view in view) {
            view.clicksThrottleFirst().subscribe {
                if (view == findViewById<LinearLayout>(R.id.set1)) {
                    ARouterUtil.startParameterActivity(
                        "/web/webView",
                        "url",
                        "http://www.appsite.example/userNotice2/service.html"
                    )
                }else if (view == findViewById<LinearLayout>(R.id.set2)) {
                    ARouterUtil.startParameterActivity(
                        "/web/webView",
                        "url",
                        "http://www.appsite.example/userNotice2/conceal.html"
                    )
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_about
    }

    override fun initData() {
    }
}
