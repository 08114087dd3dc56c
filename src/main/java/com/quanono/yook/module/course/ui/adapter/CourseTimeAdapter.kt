/*
 * Lists course time slots, each with a time line, a repeat line and an on/off switch. Type "0" is
 * a weekly repeating slot built from repeatWeek; any other type is a single-day slot. Each toggle
 * is forwarded with its row position to onSwitchChangeListener, which has to be set before the
 * user toggles.
 */
package com.quanono.yook.module.course.ui.adapter

import android.widget.Switch
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.CourseTimeEntity
import com.quanono.yook.module.course.entity.WeekBean

class CourseTimeAdapter : BaseQuickAdapter<CourseTimeEntity, BaseViewHolder>(R.layout.item_course_time) {


    var onSwitchChangeListener: OnSwitchChangeListener? = null

    override fun convert(helper: BaseViewHolder, item: CourseTimeEntity) {
        val mTvDate = helper.getView<TextView>(R.id.itemCourseTime)
        val mTvRepeat = helper.getView<TextView>(R.id.itemCourseRepeat)
        val switch = helper.getView<Switch>(R.id.itemCourseTimeSwitch)
        item.let {

            if (it.type == "0") {
                // Each "|"-separated token maps through WeekBean.valuesOf to its weekName, and the
                // names are joined with a full-width comma. A null repeatWeek leaves the old text
                // in place.
                val repeat = it.repeatWeek?.split("|")
                        ?.joinToString(separator = "，") { day -> WeekBean.valuesOf(day).weekName }
                if (repeat != null) {
                    mTvRepeat.text = repeat
                }

                // Drops the last three characters of each time, so "08:00:00" and "09:30:00"
                // become "08:00 - 09:30". Both times must be non-null.
                val date =
                    it.startDate!!.substring(0, it.startDate!!.length - 3) + " - " + it.endDate!!.substring(
                        0,
                        it.endDate!!.length - 3
                    )
                mTvDate.text = "重复  $date"
            } else {
                // Keeps only the text before the first space of dayDate, or an empty string when
                // dayDate is null.
                val oneDayDate = it.dayDate?.split(" ")?.get(0) ?: ""
                val date =
                    it.startDate!!.substring(0, it.startDate!!.length - 3) + " - " + it.endDate!!.substring(
                        0,
                        it.endDate!!.length - 3
                    )
                mTvDate.text = "$oneDayDate  $date"
                mTvRepeat.text = "永不"
            }

            // The listener is cleared before isChecked is set. Otherwise, rebinding a recycled row
            // would fire the old listener with this row's checked state.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = it.isSelect
            switch.setOnCheckedChangeListener { _, isChecked -> onSwitchChangeListener!!.onChange(isChecked, helper.adapterPosition) }
        }
    }

    interface OnSwitchChangeListener {
        fun onChange(isChecked: Boolean, position: Int)
    }


}
