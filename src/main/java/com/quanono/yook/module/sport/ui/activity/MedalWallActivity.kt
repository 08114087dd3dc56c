/*
 * Shows the medal list in a vertical list under a custom status bar. initData asks the view model
 * for medals once, and startObserve puts each medalListResult emission into the adapter or shows
 * an errorMsg as a toast; there is no paging or refresh.
 */
package com.quanono.yook.module.sport.ui.activity

import android.view.View
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.sport.ui.adapter.MedalWallAdapter
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import kotlinx.android.synthetic.main.activity_medal_wall.*

/**
describe: 勋章墙
 */
class MedalWallActivity : BaseActivity<SportViewModel>() {

    private val adapter by lazy { MedalWallAdapter() }

    override fun getLayoutResId() = R.layout.activity_medal_wall

    override fun providerVMClass() = SportViewModel::class.java

    override fun initView() {
        initStatusBar()
        rv
            .linearLayoutVertical()
            .bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        click()
    }

    override fun initData() {
        mViewModel.getMedalList()
    }

    override fun startObserve() {
        mViewModel.run {
            medalListResult.observe(this@MedalWallActivity, Observer {
                // setNewData replaces the whole list, so a repeated emission does not duplicate
                // items.
                adapter.setNewData(it)
            })

            errorMsg.observe(this@MedalWallActivity, Observer {
                ToastyUtil.show(it)
            })
        }
    }

    private fun initStatusBar() {
        // Status bar in the primary color with content fitted below the system bars;
        // keyboardEnable lets the layout adjust when the soft keyboard opens.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorPrimary)
            .autoDarkModeEnable(false, 0.2f)
            .keyboardEnable(true)
            .init()
    }

    private fun click(vararg view: View) {
        view.forEach {
            it.clicksThrottleFirst().subscribe {

            }
        }
    }

    override fun useImmersionBar(): Boolean {
        return false
    }
}
