/*
 * Bottom sheet that shows CourseTimeShowEntity rows through TimeShowAdapter in a vertical list. On
 * creation it measures the hour-title row and passes that width to the adapter, so each row's 48
 * cells are sized to line up under the header. Row data arrives through setTimeData.
 */
package com.quanono.yook.module.course.ui.dialog

import android.content.Context
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.BottomPopupView
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.CourseTimeShowEntity
import com.quanono.yook.module.course.ui.adapter.TimeShowAdapter
import com.quanono.yook.utils.ViewUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.linearLayoutVertical

/**
 * 课程时间显示
 */
class CourseTimePopup(context: Context): BottomPopupView(context) {
    private val adapter by lazy { TimeShowAdapter() }

    override fun onCreate() {
        super.onCreate()
        initView()
    }
    private fun initView() {
        val titleHour = findViewById<LinearLayout>(R.id.popupTimeTitleHour)
        // The width delivered to this callback sets the cell width, and setViewWidth redraws the
        // rows that are already bound.
        ViewUtil.getViewLength(titleHour) { width, _ ->
            adapter.setViewWidth(width)
        }
        initRv()

    }
    private fun initRv() {
        findViewById<RecyclerView>(R.id.popupTimeShowRv)
            .linearLayoutVertical()
            .bindAdapter(adapter)
    }

    override fun onShow() {
        super.onShow()

    }
    override fun getImplLayoutId(): Int {
        return R.layout.layout_popup_time
    }

    fun setTimeData(data: List<CourseTimeShowEntity>) = adapter.setNewData(data)

}
