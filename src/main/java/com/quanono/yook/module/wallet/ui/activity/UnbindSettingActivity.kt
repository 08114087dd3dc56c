/*
 * Screen for the unbind settings layout. initData does nothing, and initView calls click with no
 * views, so no click subscription is created.
 */
package com.quanono.yook.module.wallet.ui.activity

import android.view.View
import com.quanono.yook.R
import com.quanono.yook.base.BaseNormalActivity
import com.quanono.yook.utils.clicksThrottleFirst

class UnbindSettingActivity : BaseNormalActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_unbind_setting

    override fun initData() {

    }

    override fun initView() {
        click()
    }

    private fun click(vararg view: View) {
        view.forEach {
            it.clicksThrottleFirst().subscribe { _ ->
            }
        }
    }
}
