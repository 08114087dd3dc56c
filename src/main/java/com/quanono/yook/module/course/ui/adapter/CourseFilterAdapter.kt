/*
 * Binds filter options as a name plus a check image. An item whose isSelected flag is set gets the
 * primary text color and a visible check; every other item gets the normal text color and a gone
 * check.
 */
package com.quanono.yook.module.course.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.app.getCol
import com.quanono.yook.module.course.entity.CourseFilterEntity

import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class CourseFilterAdapter : BaseQuickAdapter<CourseFilterEntity, BaseViewHolder>(R.layout.item_filter_course) {
    override fun convert(helper: BaseViewHolder, item: CourseFilterEntity?) {
        val name = helper.getView<TextView>(R.id.itemFilterName)
        val selected = helper.getView<ImageView>(R.id.itemFilterSelectImg)

        // The item is asserted non-null, so a null entry throws here instead of being skipped.
        name.text = item!!.value

        if (item.isSelected) {
            name.setTextColor(mContext.getCol(R.color.colorPrimary))
            selected.visible()
        } else {
            name.setTextColor(mContext.getCol(R.color.primary_text))
            selected.gone()
        }
    }
}
