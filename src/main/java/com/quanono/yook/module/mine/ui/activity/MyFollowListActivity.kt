/*
 * Hosts three follow-list tabs in a ViewPager with a tab navigator bound to it. intItem, filled
 * from the "intItem" intent extra by the injector, picks the page shown first and the tab
 * highlighted first. startObserve and click have nothing to do here.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.ui.fragment.FollowListFragment
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.CommonViewPagerAdapter
import com.quanono.yook.view.tab.adapter.ScaleTransBoldAdapter
import kotlinx.android.synthetic.main.activity_my_follow.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MyFollowListActivity : BaseActivity<MineViewModel>() {

    @JvmField
    var intItem: Int = 0
    override fun providerVMClass(): Class<MineViewModel>? = MineViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_my_follow

    override fun initView() {
        initVp()
        click()

    }

    override fun initData() {
    }

    companion object {
        private val tabTitle = arrayOf("我关注", "密友", "关注我")
    }

    private fun initVp() {
        vp.adapter =
            CommonViewPagerAdapter(supportFragmentManager).apply {
                // The arguments 1, 2 and 3 follow the order of tabTitle.
                addFragment(FollowListFragment().newInstance(1))
                addFragment(FollowListFragment().newInstance(2))
                addFragment(FollowListFragment().newInstance(3))
            }
        vp.currentItem = intItem
        // A limit of 3 keeps every other page alive, so switching tabs does not recreate the
        // fragments.
        vp.offscreenPageLimit = 3
        tab.navigator = CommonNavigator(this).apply {
            isAdjustMode = true
            isSkimOver = true
            adapter = ScaleTransBoldAdapter(this@MyFollowListActivity, vp, tabTitle.toList())
        }
        // Highlights the starting tab by hand; after bind, page changes made by swiping are
        // forwarded to the tab navigator.
        tab.onPageSelected(intItem)
        ViewPagerHelper.bind(tab, vp)

    }

    override fun startObserve() {
        mViewModel.run {

        }
    }

    private fun click(vararg view: View) {
        view.forEach {
            it.clicksThrottleFirst().subscribe {

            }
        }
    }
}
