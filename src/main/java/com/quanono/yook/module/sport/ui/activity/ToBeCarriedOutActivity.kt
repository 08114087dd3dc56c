/*
 * Shows ToBeDoFragment and ToBeClassFragment in a ViewPager, with a CommonNavigator tab strip that
 * uses ScaleTransBoldAdapter. initView calls initVp, which fills the adapter and then binds the
 * navigator to the pager. The companion titles label the pages by index.
 */
package com.quanono.yook.module.sport.ui.activity

import android.view.View
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.sport.ui.fragment.ToBeClassFragment
import com.quanono.yook.module.sport.ui.fragment.ToBeDoFragment
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.CommonViewPagerAdapter
import com.quanono.yook.view.tab.adapter.ScaleTransBoldAdapter
import kotlinx.android.synthetic.main.activity_to_be_carried_out.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class ToBeCarriedOutActivity : BaseActivity<SportViewModel>() {
    companion object{
        /**
         * There are two titles for two pages. A fragment added in initVp needs a matching title
         * here at the same index.
         */
        private val tabTitle = arrayOf("待进行", "待授课")
    }

    override fun providerVMClass(): Class<SportViewModel>? = SportViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_to_be_carried_out

    override fun initView() {
        initVp()
        click()
    }


    private fun initVp() {
        val adapter = CommonViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(ToBeDoFragment().newInstance(0))
        adapter.addFragment(ToBeClassFragment().newInstance(1))
        vp.currentItem = 0
        // With only two pages, a limit of 2 already covers the other page, so neither fragment is
        // dropped when swiping.
        vp.offscreenPageLimit = 2
        vp.adapter = adapter

        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the tabs across the full width of the strip instead of scrolling
        // them.
        commonNavigator.isAdjustMode = true
        commonNavigator.isSkimOver = true
        commonNavigator.adapter = ScaleTransBoldAdapter(this,vp,tabTitle.toList())

        tab.navigator = commonNavigator
        ViewPagerHelper.bind(tab, vp)
    }

    private fun click(vararg views: View?) {
        views.forEach { v ->
            v?.clicksThrottleFirst()?.subscribe({ })
        }
    }

    override fun initData(){

    }
}
