/*
 * Shows the sport-start layout. Tapping its start button hides that button and the back button.
 * Clicks pass through clicksThrottleFirst, so repeated rapid taps are dropped before they reach
 * the handler.
 */
package com.quanono.yook.module.sport.ui.activity

import android.view.View
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.clicksThrottleFirst
import kotlinx.android.synthetic.main.fragment_sport_start.*
import luyao.util.ktx.ext.gone

class SportEndActivity : BaseActivity<SportViewModel>() {

    override fun providerVMClass(): Class<SportViewModel>? = SportViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.fragment_sport_start

    override fun initView() {
        val views = arrayOf<View>(btn_start_sport)
        click(*views)
    }

    override fun startObserve() {
        with(mViewModel){

        }

    }

    private fun click(vararg views: View?) {
        views.forEach { v ->
            v?.clicksThrottleFirst()?.subscribe({
                // The view is compared with btn_start_sport by identity, so any other view passed
                // to click gets no action.
                when (v) {
                    btn_start_sport -> {
                        btn_start_sport.gone()
                        sportInfoBtnBack.gone()
                    }
                }
            })
        }
    }

    override fun initData(){

    }
}
