/*
 * Partial-shadow filter panel that combines a range seek bar with a four-column grid of price
 * brackets. Its state lives in min, max and selectPosition. setData seeds them, onCreate pushes
 * them into the seek bar and the grid, and user drags and taps update them. Confirm reports all
 * three plus the chosen bracket, then dismisses. Reset restores the defaults 0, 9 and 7 and
 * redraws both controls.
 */
package com.quanono.yook.module.course.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.impl.PartShadowPopupView
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.CourseFilterPriceEntity
import com.quanono.yook.module.course.impl.OnFilterConfirmListener
import com.quanono.yook.module.course.ui.adapter.CourseFilterPriceAdapter
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.gridLayoutManager
import com.vondear.rxui.view.RxSeekBar

/**
 * 课程筛选器
 */
class FilterPopup(context: Context): PartShadowPopupView(context) {
    var onFilterConfirmListener: OnFilterConfirmListener? = null
    private var min = 0
    private var max = 9
    /**
     * Index 7 is the last entry in list, so by default the entry labelled 价格不限 is selected.
     */
    private var selectPosition = 7
    /**
     * Each entry holds a lower bound, an upper bound and a label; -1 appears where the label shows
     * no bound.
     */
    private val list = arrayListOf(
            CourseFilterPriceEntity(0f, 49f, "0-49"),
            CourseFilterPriceEntity(50f, 99f, "50-99"),
            CourseFilterPriceEntity(100f, 199f, "100-199"),
            CourseFilterPriceEntity(200f, 299f, "200-299"),
            CourseFilterPriceEntity(300f, 499f, "300-499"),
            CourseFilterPriceEntity(500f, 999f, "500-999"),
            CourseFilterPriceEntity(1000f, -1f, "1000+"),
            CourseFilterPriceEntity(-1f, -1f, "价格不限"))
    private val adapter by lazy {
        CourseFilterPriceAdapter()
    }

    override fun onCreate() {
        super.onCreate()
        initRv()
        findViewById<RxSeekBar>(R.id.peopleSeekBar).setValue(min.toFloat(), max.toFloat())
        findViewById<RxSeekBar>(R.id.peopleSeekBar).setOnRangeChangedListener(object : RxSeekBar.OnRangeChangedListener {
            override fun onRangeChanged(bar: RxSeekBar?, minValue: Float, maxValue: Float, isFromUser: Boolean) {
                // Changes that do not come from the user are ignored, so only drags alter min and
                // max.
                if (isFromUser) {
                    min = minValue.toInt()
                    max = maxValue.toInt()
                }
            }
        })

        findViewById<TextView>(R.id.filterPopupConfirmBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // onFilterConfirmListener must be set before Confirm is pressed, and
                // list[selectPosition] needs an index from 0 to 7.
                onFilterConfirmListener!!.onConfirm(min, max, selectPosition, list[selectPosition])
                dismiss()
            }
        })

        findViewById<TextView>(R.id.filterPopupResetBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                min = 0
                max = 9
                selectPosition = 7
                findViewById<RxSeekBar>(R.id.peopleSeekBar).setValue(min.toFloat(), max.toFloat())
                // The adapter keeps its own copy of the selection, so both it and the field are
                // reset before the redraw.
                adapter.selectPosition = selectPosition
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.courseFilterPriceRv)
            .gridLayoutManager(4)
            .bindAdapter(adapter)

        adapter.setNewData(list)
        adapter.selectPosition = selectPosition
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectPosition = position
            selectPosition = position
            adapter.notifyDataSetChanged()

        }
    }


    /**
     * Call this before the popup is created, because onCreate and initRv read these fields. Later
     * calls change only what Confirm reports, not the controls on screen.
     */
    fun setData(min: Int, max: Int, selectPosition: Int) {
        this.min = min
        this.max = max
        this.selectPosition = selectPosition
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_popup_filter
    }
}
