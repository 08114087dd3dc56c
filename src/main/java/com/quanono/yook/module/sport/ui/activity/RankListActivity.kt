/*
 * Hosts three rank-list pages (day, week and month) in a view pager with a tab indicator above it.
 * initVp creates one RankListFragment per tab with arguments 1, 2 and 3 and binds the indicator to
 * the pager through ViewPagerHelper, so swipes and tab taps stay in step. Loading data is left to
 * the fragments, since this activity's initData and observe hooks do nothing. The back button
 * finishes the activity.
 */
package com.quanono.yook.module.sport.ui.activity

import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.sport.ui.fragment.RankListFragment
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.CommonStatePageAdapter
import com.quanono.yook.view.tab.adapter.ClipAdapter
import kotlinx.android.synthetic.main.activity_rank_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
describe: 排行榜
 */
class RankListActivity : BaseActivity<SportViewModel>() {

    companion object {
        /**
         * Tab labels; their order must match the order of fragments added in initVp, so index 0
         * pairs with argument 1.
         */
        private val tabTitle = arrayOf("日榜", "周榜", "月榜")
    }

    override fun getLayoutResId() = R.layout.activity_rank_list

    override fun providerVMClass() = SportViewModel::class.java

    override fun initData() {

    }

    override fun initView() {
        initStatusBar()
        initVp()
        click(rankListBtnBack)
    }

    private fun initStatusBar() {
        ImmersionBar.with(this)
            .transparentBar()
            .statusBarDarkFont(true)
            .keyboardEnable(true)
            .navigationBarDarkIcon(true)
            .init()
    }

    private fun initVp() {
        val adapter = CommonStatePageAdapter(supportFragmentManager)
        adapter.addFragment(RankListFragment().newInstance(1))
        adapter.addFragment(RankListFragment().newInstance(2))
        adapter.addFragment(RankListFragment().newInstance(3))
        // With three pages, a limit of 3 keeps every page alive, so switching tabs never recreates
        // a fragment.
        rankListVp.offscreenPageLimit = 3
        rankListVp.adapter = adapter
        rankListVp.currentItem = 0
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the three tabs evenly across the width.
        commonNavigator.isAdjustMode = true
        commonNavigator.isSkimOver = true
        commonNavigator.adapter = ClipAdapter(
            this,
            rankListVp,
            tabTitle.toList()
        )
        rankListTab.navigator = commonNavigator
        // Marks the first tab selected to match currentItem 0 before the indicator follows pager
        // events.
        rankListTab.onPageSelected(0)
        ViewPagerHelper.bind(rankListTab, rankListVp)
    }

    override fun startObserve() {
        mViewModel.run {

        }
    }

    private fun click(vararg view: View) {
        // Each view gets a throttled click stream, and the clicked view is matched to decide the
        // action.
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    rankListBtnBack -> finish()
                }
            }
        }
    }

    override fun useImmersionBar(): Boolean {
        return false
    }
}
