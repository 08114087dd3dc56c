/*
 * Lists weekday repeat options, showing each option's name and a selected or unselected mark based
 * on isSelect.
 */
package com.quanono.yook.module.course.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.CourseTimeRepeatEntity

/**
 * DESCRIPTION：发布课程-上课日期-重复选择项
 */
class TimeRepeatAdapter : BaseQuickAdapter<CourseTimeRepeatEntity, BaseViewHolder>(R.layout.item_repeat_time) {
    override fun convert(helper: BaseViewHolder, item: CourseTimeRepeatEntity?) {
        val nameTv: TextView = helper.getView(R.id.itemRepeatName)
        val select: ImageView = helper.getView(R.id.itemRepeatSelect)

        // The item must not be null, or this line throws. Both branches set the background, so a
        // reused row never keeps the previous row's mark.
        nameTv.text = item!!.weekDay
        if (item.isSelect) {
            select.setBackgroundResource(R.mipmap.ic_publish_photo_choose)
        } else {
            select.setBackgroundResource(R.mipmap.ic_publish_photo_normal)
        }
    }
}
