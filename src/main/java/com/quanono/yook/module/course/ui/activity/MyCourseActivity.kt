/*
 * Shows the user's courses as three tabbed pages and opens the publish screen from the release
 * button. Each page is a MyCourseReleaseFragment built with a status number and added in the same
 * order as the tab titles, so the tab and the fragment at each index must stay aligned. The
 * CommonNavigator renders tabTitle through ScaleTransBoldAdapter, and ViewPagerHelper keeps the
 * tab and the pager in sync.
 */
package com.quanono.yook.module.course.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.course.ui.fragment.MyCourseReleaseFragment
import com.quanono.yook.module.course.vm.CourseViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.CommonViewPagerAdapter
import com.quanono.yook.view.tab.adapter.ScaleTransBoldAdapter
import kotlinx.android.synthetic.main.activity_my_course.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 我的课程
 */
class MyCourseActivity : BaseActivity<CourseViewModel>() {
    companion object {
        /**
         * 标题
         */
        private val tabTitle = arrayOf("已发布", "待发布", "已下架")
    }

    override fun providerVMClass(): Class<CourseViewModel>? = CourseViewModel::class.java

    override fun initView() {
        initVp()
        click(btnRelease)
    }

    private fun initVp() {
        val adapter = CommonViewPagerAdapter(supportFragmentManager).apply {
            //已发布线上课
            addFragment(MyCourseReleaseFragment().newInstance(2))
            //待发布线上课
            addFragment(MyCourseReleaseFragment().newInstance(1))
            //已下架线上课
            addFragment(MyCourseReleaseFragment().newInstance(3))
        }

        vp.currentItem = 0
        // A limit equal to the tab count keeps all three fragments alive, so switching tabs does
        // not rebuild them.
        vp.offscreenPageLimit = tabTitle.size
        vp.adapter = adapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.isSkimOver = true
        // Titles come from tabTitle in order; reordering them without reordering the fragments
        // above would mislabel the pages.
        commonNavigator.adapter = ScaleTransBoldAdapter(this, vp, tabTitle.toList())

        tab.navigator = commonNavigator
        ViewPagerHelper.bind(tab, vp)
    }

    /**
     * 发布课程
     */
    @SuppressLint("CheckResult")
    private fun click(vararg view: View) {
        // Each passed view gets a throttled click stream; the when below picks the action by view,
        // and views other than btnRelease do nothing.
        view.forEach {  view ->
            view.clicksThrottleFirst()
                .subscribe {
                    when (view) {
                        btnRelease -> {
                            val bundle = Bundle().apply {
                                putString("courseId", "")
                                putInt("page", 0)
                            }
                            ARouterUtil.startParamsActivity("/course/publish", bundle)
                        }
                        else -> {
                        }
                    }
                }
        }
    }

    override fun getLayoutResId() = R.layout.activity_my_course

    override fun initData() {}
}
