/*
 * Supplies the item_my_course_end layout for a list of String items. convert writes nothing into
 * it, so rows show the layout as defined.
 */
package com.quanono.yook.module.course.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R

/**
 * DESCRIPTION：我的课程-已结束
 */
class MyCourseEndAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_my_course_end) {
    override fun convert(helper: BaseViewHolder, item: String?) {

    }
}
