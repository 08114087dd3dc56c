/*
 * Shows the user's activities in three tabs, each a MyActivityReleaseFragment built with its own
 * status number, in a ViewPager tied to a MagicIndicator tab bar. A throttled release button opens
 * the publish screen.
 */
package com.quanono.yook.module.activity.ui.activity

import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.activity.ui.fragment.MyActivityReleaseFragment
import com.quanono.yook.module.activity.vm.ActivityViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.CommonViewPagerAdapter
import com.quanono.yook.view.tab.adapter.ScaleTransBoldAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MyActivityActivity : BaseActivity<ActivityViewModel>() {

    companion object {
        /**
         * Titles are matched to pages by index, so the order must follow initVp: index 0 has
         * status 2, index 1 has status 1 and index 2 has status 3.
         */
        private val tabTitle = arrayOf("已发布", "待发布", "已下架")
    }

    override fun providerVMClass(): Class<ActivityViewModel> {
        return ActivityViewModel::class.java
    }

    override fun getLayoutResId(): Int = R.layout.activity_my_activity

    override fun initView() {
        initVp()
        click(findViewById(R.id.btnRelease))
    }

    private fun initVp() {
        val pageAdapter = CommonViewPagerAdapter(supportFragmentManager).apply {
            addFragment(MyActivityReleaseFragment().newInstance(2))
            addFragment(MyActivityReleaseFragment().newInstance(1))
            addFragment(MyActivityReleaseFragment().newInstance(3))
        }
        val vp = findViewById<ViewPager>(R.id.vp)
        vp.apply {
            currentItem = 0
            // A limit of 3 keeps all three fragments alive while switching tabs.
            offscreenPageLimit = 3
            adapter = pageAdapter
        }

        //标题滚动栏
        val commonNavigator = CommonNavigator(this).apply {
            isAdjustMode = true
            isSkimOver = true
            // Receives the same pager and title list, so tab count and page count stay equal.
            adapter = ScaleTransBoldAdapter(
                this@MyActivityActivity,
                vp,
                tabTitle.toList()
            )
        }

        findViewById<MagicIndicator>(R.id.tab).navigator = commonNavigator

        // Passes the pager's scroll and selection events to the indicator so the highlighted tab
        // follows swipes.
        ViewPagerHelper.bind(
            findViewById(R.id.tab),
            findViewById(R.id.vp)
        )
    }

    override fun initData() {
    }

    /**
     * Each view gets a throttled click stream, and the when block matches the clicked view by
     * comparing it with the view found by id; only btnRelease has a branch.
     */
    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst()
                .subscribe {
                    when (v) {
                        findViewById<RelativeLayout>(R.id.btnRelease) -> {
                            ARouterUtil.startActivity("/activity/publishActivity")
                        }
                    }
                }
        }
    }
}
