/*
 * Shows price filter options and highlights exactly the row whose adapter position equals
 * selectPosition. Selection is tracked by position rather than by a flag on the entity.
 */
package com.quanono.yook.module.course.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.CourseFilterPriceEntity

class CourseFilterPriceAdapter : BaseQuickAdapter<CourseFilterPriceEntity, BaseViewHolder>(R.layout.item_course_price_filter) {

    /**
     * Starts at 7, so the eighth row is highlighted at first; with fewer items nothing is. Rows
     * read this value only while binding, so after changing it the caller has to notify the
     * adapter.
     */
    var selectPosition = 7

    override fun convert(helper: BaseViewHolder, item: CourseFilterPriceEntity?) {
        val tvPrice = helper.getView<TextView>(R.id.itemTvPrice)

        item?.let {
            tvPrice.text = it.value

            if (selectPosition == helper.adapterPosition) {
                tvPrice.setBackgroundResource(R.drawable.bg_filter_price_select)
                tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            } else {
                tvPrice.setBackgroundResource(R.drawable.bg_filter_price_normal)
                tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.hint_text))
            }
        }

    }
}
