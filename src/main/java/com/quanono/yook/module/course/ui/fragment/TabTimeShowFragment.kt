/*
 * Shows a list of time points, received as a JSON string in the fragment arguments, split into two
 * labelled groups. initView passes the width of the hour title row to the adapter and binds the
 * adapter to a vertical RecyclerView. initLazy parses the JSON, splits the points into the two
 * groups and hands them to the adapter.
 */
package com.quanono.yook.module.course.ui.fragment

import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.quanono.yook.R
import com.quanono.yook.base.BaseNormalFragment
import com.quanono.yook.module.course.entity.CourseTimeShowEntity
import com.quanono.yook.module.course.entity.TimePointEntity
import com.quanono.yook.module.course.ui.adapter.OrderTimeShowAdapter
import com.quanono.yook.utils.ViewUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.linearLayoutVertical

class TabTimeShowFragment : BaseNormalFragment() {

    companion object {
        private const val TimeData = "TimeData"
    }

    private val adapter by lazy { OrderTimeShowAdapter() }
    private var mDate: CourseTimeShowEntity? = null
    /**
     * Falls back to an empty string when the arguments or the key are missing.
     */
    private val mTimeData by lazy { arguments?.getString(TimeData, "") ?: "" }

    /**
     * This is a member function, so it must be called on an existing instance; it returns a new
     * fragment carrying the JSON.
     */
    fun newInstance(timeData: String) = TabTimeShowFragment().apply {
        arguments = bundleOf(
            TimeData to timeData
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_course_order_time
    }

    override fun initView() {
        // Only the measured width is used; the height is ignored.
        ViewUtil.getViewLength(view!!.findViewById<LinearLayout>(R.id.tabTimeTitleHour)) { width, _ ->
            adapter.setViewWidth(width)
        }
        initRv()
    }

    override fun initLazy() {
        super.initLazy()
        mDate = Gson().fromJson(mTimeData, CourseTimeShowEntity::class.java)
        // Points below 24 go to the first group; the rest are shifted back by 24 into the second group
        val timeList = mDate!!.pointList.partition { it.point < 24 }
        val timeAdapterList = mutableListOf<CourseTimeShowEntity>()
        timeAdapterList.add(CourseTimeShowEntity("上午", timeList.first.toMutableList()))
        // Example: points 10 and 30 give a first group of [10] and a second group of [6].
        timeAdapterList.add(CourseTimeShowEntity("下午", timeList.second.map {
            TimePointEntity(it.type, it.point - 24)
        }.toMutableList()))
        // The adapter always gets exactly two groups, even when one of them is empty.
        adapter.setNewData(timeAdapterList)
    }

    override fun initData() {

    }

    private fun initRv() {
        val rv = view!!.findViewById<RecyclerView>(R.id.tabTimeShowRv)
        rv.linearLayoutVertical().bindAdapter(adapter)
    }

}
