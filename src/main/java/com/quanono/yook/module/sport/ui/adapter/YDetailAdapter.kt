/*
 * Shows each IntegralItemEntity as one item_y_detail row with its name, its integral followed by
 * 币, and its createDate. For example, integral 20 reads 20币. A null item leaves the reused row
 * unchanged.
 */
package com.quanono.yook.module.sport.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.sport.entity.IntegralItemEntity

class YDetailAdapter : BaseQuickAdapter<IntegralItemEntity, BaseViewHolder>(R.layout.item_y_detail) {

    override fun convert(helper: BaseViewHolder, item: IntegralItemEntity?) {
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvPrice = helper.getView<TextView>(R.id.tvPrice)
        val tvTime = helper.getView<TextView>(R.id.tvTime)

        item?.let {
            tvTitle.text = item.name
            tvPrice.text = "${item.integral}币"
            tvTime.text = item.createDate
        }
    }
}
