/*
 * Shows course types as single-choice buttons. The item at selectPosition gets the highlighted
 * background with white text, and every other item gets the gray style.
 */
package com.quanono.yook.module.course.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.CourseTypeEntity

class CourseTypeAdapter : BaseQuickAdapter<CourseTypeEntity, BaseViewHolder>(R.layout.item_activity_type) {

    /**
     * Defaults to 0, so the first type appears selected before any choice is made.
     */
    private var selectPosition = 0

    override fun convert(helper: BaseViewHolder, item: CourseTypeEntity?) {
        val tvType = helper.getView<TextView>(R.id.tvActivityType)
        item?.let {
            tvType.text = it.courseTypeName

            if (selectPosition == helper.adapterPosition) {
                tvType.setBackgroundResource(R.drawable.bg_bar_btn)
                tvType.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            } else {
                tvType.setBackgroundResource(R.drawable.bg_bar_btn_gray)
                tvType.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text))
            }
        }


    }

    /**
     * notifyDataSetChanged rebinds every row, so both the previously selected row and the newly
     * selected row are restyled. A position with no matching row leaves nothing highlighted.
     */
    fun setSelectPosition(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }
}
