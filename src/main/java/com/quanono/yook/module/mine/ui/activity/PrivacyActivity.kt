/*
 * Shows privacy settings: initView wires three views to one throttled click handler, and tapping
 * the range row opens a bottom list whose chosen label is written into tvRange. The screen loads
 * no data, and the chosen range is only displayed, never passed to the view model.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import com.lxj.xpopup.XPopup
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.clicksThrottleFirst
import kotlinx.android.synthetic.main.activity_setting_privacy.*

class PrivacyActivity : BaseActivity<MineViewModel>() {
    override fun providerVMClass(): Class<MineViewModel>? {
        return MineViewModel::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_setting_privacy
    }

    override fun initView() {
        click(settingSwitch, settingPushSwitch, setPrivacyRange)
    }

    override fun initData() {
    }

    // Each view gets its own throttled subscription, and the when picks a branch by comparing
    // against the synthetic view references.
    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    settingSwitch -> {

                    }
                    settingPushSwitch -> {

                    }
                    setPrivacyRange -> {
                        showBottomMenu()
                    }
                }
            }
        }
    }

    // The four labels are fixed in this order; position is ignored and the label text itself is
    // copied into tvRange.
    private fun showBottomMenu() {
        val list: Array<String> =
            arrayOf("全部", "最近半年", "最近一个月", "最近三天")
        XPopup.Builder(this)
            .asBottomList(
                "",
                list
            ) { position, text ->
                tvRange.text = text
            }
            .show()
    }
}
