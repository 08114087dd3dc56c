/*
 * Shows each class address option with its title, address and demand text. It also registers the
 * delete button so taps reach the adapter's child click listener.
 */
package com.quanono.yook.module.course.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.CourseAddressRequireEntity

/**
 * DESCRIPTION：发布课程-上课地址选择的选项适配器
 */
class RequireAddressAdapter : BaseQuickAdapter<CourseAddressRequireEntity, BaseViewHolder>(R.layout.item_require_address) {
    override fun convert(helper: BaseViewHolder, item: CourseAddressRequireEntity?) {
        val title: TextView = helper.getView(R.id.itemRequireAddressTitle)
        val address: TextView = helper.getView(R.id.itemRequireAddress)
        val require: TextView = helper.getView(R.id.itemRequire)

        // A null item skips the text updates, so the row keeps whatever a reused holder last
        // showed. An empty fieldName displays 当前位置 instead.
        item?.run {
            title.text = if (fieldName.isEmpty()) "当前位置" else fieldName
            address.text = this.address
            require.text = demand
        }

        helper.addOnClickListener(R.id.itemRequireBtnDel)
    }

}
