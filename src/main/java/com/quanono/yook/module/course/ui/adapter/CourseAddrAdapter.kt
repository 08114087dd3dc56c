/*
 * Binds an address requirement entry into three text views: a title, the address and the demand
 * text.
 */
package com.quanono.yook.module.course.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.CourseAddressRequireEntity

class CourseAddrAdapter : BaseQuickAdapter<CourseAddressRequireEntity, BaseViewHolder>(R.layout.item_course_address) {
    override fun convert(helper: BaseViewHolder, item: CourseAddressRequireEntity?) {
        val title = helper.getView<TextView>(R.id.itemCourseAddressTitle)
        val address = helper.getView<TextView>(R.id.itemCourseAddress)
        val require = helper.getView<TextView>(R.id.itemCourseAddressRequire)
        item?.let {
            // A null or empty fieldName falls back to a fixed label for the current location, so
            // the title is never blank.
            title.text = if (it.fieldName.isNullOrEmpty()) "当前位置" else it.fieldName
            address.text = it.address
            require.text = it.demand
        }
    }
}
