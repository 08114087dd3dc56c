/*
 * Partial-shadow popup that lists CourseFilterEntity options vertically with spacing between
 * items. Callers fill it through setFilterData and assign onSelectFilterListener. A tap passes on
 * only the tapped position, so the caller must map it back to its own copy of the list.
 */
package com.quanono.yook.module.course.ui.dialog

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.impl.PartShadowPopupView
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.CourseFilterEntity
import com.quanono.yook.module.course.impl.OnSelectFilterListener
import com.quanono.yook.module.course.ui.adapter.CourseFilterAdapter
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration

/**
 * 分类列表
 */
class FilterListPopup(context: Context): PartShadowPopupView(context) {
    var onSelectFilterListener: OnSelectFilterListener? = null

    private val adapter by lazy {
        CourseFilterAdapter()
    }
    override fun onCreate() {
        super.onCreate()
        initRv()
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.popupFilterRv)
            .linearLayoutVertical()
            .bindItemDecoration(VerticalSpaceItemDecoration(1f))
            .bindAdapter(adapter)

        // Nothing is marked or dismissed here; onSelectFilterListener must be set before the first
        // tap.
        adapter.setOnItemClickListener { _, _, position ->
            onSelectFilterListener!!.onSelect(position)
        }
    }

    /**
     * Replaces the list; the positions reported on tap index into this same list.
     */
    fun setFilterData(data: MutableList<CourseFilterEntity>) = adapter.setNewData(data)
    override fun getImplLayoutId(): Int {
        return R.layout.layout_popup_fileter
    }
}
