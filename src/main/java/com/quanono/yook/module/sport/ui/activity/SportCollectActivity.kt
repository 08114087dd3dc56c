/*
 * Shows four saved-content pages in a ViewPager with a MagicIndicator tab strip:
 * SportClassFragment, SportActivityFragment, SportVideoFragment and SportDynamicFragment. initView
 * calls initVp, which fills the pager adapter and then connects the navigator and pager. The
 * companion titles are matched to the pages by position, so the titles and fragments must keep the
 * same order and length.
 */
package com.quanono.yook.module.sport.ui.activity

import android.view.View
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.sport.ui.fragment.SportActivityFragment
import com.quanono.yook.module.sport.ui.fragment.SportClassFragment
import com.quanono.yook.module.sport.ui.fragment.SportDynamicFragment
import com.quanono.yook.module.sport.ui.fragment.SportVideoFragment
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.CommonViewPagerAdapter
import com.quanono.yook.view.tab.adapter.ScaleTransBoldAdapter
import kotlinx.android.synthetic.main.activity_sport_collect.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class SportCollectActivity : BaseActivity<SportViewModel>() {
    companion object{
        /**
         * Titles label pages by index, so entry 0 names the SportClassFragment page and entry 3
         * the SportDynamicFragment page.
         */
        private val tabTitle = arrayOf("课程", "活动", "视频", "动态")
    }

    override fun providerVMClass(): Class<SportViewModel>? = SportViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_sport_collect

    override fun initView() {
        initVp()
        click()
    }


    private fun initVp() {
        val adapter = CommonViewPagerAdapter(supportFragmentManager)
        // The integer passed to newInstance equals that page's position in the adapter.
        adapter.addFragment(SportClassFragment().newInstance(0))
        adapter.addFragment(SportActivityFragment().newInstance(1))
        adapter.addFragment(SportVideoFragment().newInstance(2))
        adapter.addFragment(SportDynamicFragment().newInstance(3))
        collectVp.currentItem = 0
        // A limit of 4 covers the three other pages, so once all pages are laid out none is
        // dropped when the user swipes.
        collectVp.offscreenPageLimit = 4
        collectVp.adapter = adapter

        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.isSkimOver = true
        commonNavigator.adapter = ScaleTransBoldAdapter(this,collectVp,tabTitle.toList())

        collectTab.navigator = commonNavigator
        // Forwards pager scroll and selection events to the indicator, so the highlighted tab
        // follows swipes.
        ViewPagerHelper.bind(collectTab, collectVp)
    }

    private fun click(vararg views: View?) {
        views.forEach { v ->
            v?.clicksThrottleFirst()?.subscribe({ })
        }
    }

    override fun initData(){

    }
}
