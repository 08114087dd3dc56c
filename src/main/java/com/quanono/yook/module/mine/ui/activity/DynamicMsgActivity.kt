/*
 * Shows two message lists in a swipeable pager with a tab strip above it. initVp builds one
 * DynamicMsgFragment per tab, in the same order as tabTitle, so index 0 is "评论" and index 1 is
 * "赞". It then hands the pager to a CommonNavigator whose ScaleTransBoldAdapter draws those
 * titles, and ViewPagerHelper.bind keeps the selected tab in step with page scrolling.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View

import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.ui.fragment.DynamicMsgFragment
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.CommonViewPagerAdapter
import com.quanono.yook.view.tab.adapter.ScaleTransBoldAdapter

import kotlinx.android.synthetic.main.activity_dynamic_msg.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class DynamicMsgActivity : BaseActivity<MineViewModel>() {
    companion object {
        private val tabTitle = arrayOf("评论", "赞")
    }

    override fun getLayoutResId(): Int = R.layout.activity_dynamic_msg

    override fun initView() {
        initVp()
        click()
    }

    override fun initData() {
    }

    override fun providerVMClass(): Class<MineViewModel>? = MineViewModel::class.java

    private fun initVp() {
        val adapter = CommonViewPagerAdapter(supportFragmentManager)

        // The arguments 2 and 3 must stay in the same order as tabTitle, because the tab labels
        // are taken from that list in order.
        adapter.addFragment(
            DynamicMsgFragment().newInstance(2)
        )
        adapter.addFragment(
            DynamicMsgFragment().newInstance(3)
        )

        vp.run {
            currentItem = 0
            // With only two pages, a limit of 2 keeps both fragments alive while the user switches
            // tabs.
            offscreenPageLimit = 2
            this.adapter = adapter
        }

        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.isSkimOver = true
        commonNavigator.adapter =
            ScaleTransBoldAdapter(
                this,
                vp,
                tabTitle.toList()
            )
        tab.navigator = commonNavigator
        ViewPagerHelper.bind(tab, vp)
    }

    private fun click(vararg view: View) {
        for (i in view) {
            i.clicksThrottleFirst().subscribe {

            }
        }
    }
}
