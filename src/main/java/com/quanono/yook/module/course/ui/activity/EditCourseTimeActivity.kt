/*
 * Edits the time of one course. A single-page pager hosts a CourseTimeFragment, which reports back
 * through LiveEventBus. A publish event becomes an editCourseTime request for the course id taken
 * from the intent. A success result shows a toast and closes the screen, while a finish event
 * closes it without sending anything.
 */
package com.quanono.yook.module.course.ui.activity

import android.os.Bundle

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.course.ui.fragment.CourseTimeFragment
import com.quanono.yook.module.course.vm.CourseViewModel
import com.quanono.yook.view.CommonViewPagerAdapter

import kotlinx.android.synthetic.main.activity_edit_course_time.*

import luyao.util.ktx.ext.toast

class EditCourseTimeActivity : BaseActivity<CourseViewModel>() {
    private var periodDuration = 0L
    private var courseId = ""
    private var freeDateId = ""
    override fun providerVMClass()= CourseViewModel::class.java
    override fun initView() {
        // Throws if the intent carries no extras. If the extras lack the courseId key, the empty
        // string is used.
        courseId = intent.extras!!.getString("courseId","")
    }

    override fun initData() {
        initCourseEditTimePage()
        LiveEventBus.get<Any>("editCourseTimeFinish").observe(this@EditCourseTimeActivity, Observer {
            finish()
        })
        LiveEventBus.get<Any>("editCourseTimePublish").observe(this@EditCourseTimeActivity, Observer {
            // Payloads that are not a Bundle are ignored. The Bundle must hold a duration and a
            // selectTimeList string, and a missing selectTimeList throws at the !!. All three
            // values are sent to the view model as strings.
            if (it is Bundle){
                periodDuration = it.getLong("duration")
                freeDateId = it.getString("selectTimeList")!!
                showLoadingDialog()
                mViewModel.editCourseTime(
                        mapOf("courseId" to courseId,
                                "periodDuration" to periodDuration.toString(),
                                "freeDateId" to freeDateId))
            }
        })
    }

    private fun initCourseEditTimePage() {
        val fragmentAdapter = CommonViewPagerAdapter(supportFragmentManager)
        fragmentAdapter.addFragment(timeFragment)
        EditCourseVp.offscreenPageLimit = 1
        EditCourseVp.adapter = fragmentAdapter
        EditCourseVp.currentItem = 0
    }

    /**
     * Created on first use in initCourseEditTimePage, so a single instance backs the pager.
     */
    private val timeFragment by lazy { CourseTimeFragment(null,false,true) }

    override fun startObserve() {
        mViewModel.apply {
            editTimeResult.observe(this@EditCourseTimeActivity, Observer {
                toast("修改成功")
                finish()
            })
            errorMsg.observe(this@EditCourseTimeActivity, Observer {
                dismissLoadingDialog()
                toast(it)
            })
        }
    }

    override fun getLayoutResId() = R.layout.activity_edit_course_time


}
