/*
 * Bottom sheet that lists CourseAddressRequireEntity items vertically and reports the one the user
 * taps. Callers load items with setTimeData and assign onSelectListener. A tap marks that item as
 * the only selected entry, redraws the whole list, then forwards the item and its position to the
 * listener.
 */
package com.quanono.yook.module.course.ui.dialog

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.BottomPopupView
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.CourseAddressRequireEntity
import com.quanono.yook.module.course.impl.OnSelectAddressListener
import com.quanono.yook.module.course.ui.adapter.CourseAddrSelectAdapter
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration

/**
 * 课程地址选择
 */
class CourseAddressPopup(context: Context): BottomPopupView(context) {
    /**
     * Lazy creation means setTimeData works even before onCreate binds the adapter to the list.
     */
    private val adapter by lazy { CourseAddrSelectAdapter() }
    var onSelectListener: OnSelectAddressListener? = null

    override fun onCreate() {
        super.onCreate()
        initView()
    }
    private fun initView() {
        initRv()

    }
    private fun initRv() {
        findViewById<RecyclerView>(R.id.popupAddrRv)
            .linearLayoutVertical()
            .bindItemDecoration(VerticalSpaceItemDecoration(1f))
            .bindAdapter(adapter)

        // Only the tapped item is marked; flags on other items are cleared.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.forEachIndexed { index, item ->
                item.selected = index == position
            }
            adapter.notifyDataSetChanged()
            // onSelectListener must be assigned before any item is tapped.
            onSelectListener!!.onSelectClickListener(adapter.data[position], position)
        }
    }

    override fun onShow() {
        super.onShow()

    }
    override fun getImplLayoutId(): Int {
        return R.layout.layout_popup_address
    }

    /**
     * Replaces the listed entries; their selected flags stay as given until the first tap rewrites
     * them.
     */
    fun setTimeData(data: List<CourseAddressRequireEntity>) = adapter.setNewData(data)
}
