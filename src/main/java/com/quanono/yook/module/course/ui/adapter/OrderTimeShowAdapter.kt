/*
 * Draws one row per day: the date, plus a strip of 24 hourly cells colored by the type of each
 * entry in pointList. Cell width comes from orderViewWidth, which stays 0 until setViewWidth
 * passes in the strip's width and redraws every row.
 */
package com.quanono.yook.module.course.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.app.getCol
import com.quanono.yook.module.course.entity.CourseTimeShowEntity

/**
 * DESCRIPTION：发布课程-预约时间
 */
class OrderTimeShowAdapter : BaseQuickAdapter<CourseTimeShowEntity, BaseViewHolder>(R.layout.item_order_time_show) {
    private var orderViewWidth: Int = 0

    override fun convert(helper: BaseViewHolder, item: CourseTimeShowEntity) {
        val dateTv: TextView = helper.getView(R.id.itemOrderTimeDate)
        val dayHourRoot: LinearLayout = helper.getView(R.id.itemOrderTimeHourRoot)

        val hourList = item.pointList.map { it.point }
        // Clearing first is required because holders are reused. Without it, cells from the
        // previous day would pile up beyond 24.
        dayHourRoot.removeAllViews()

        for (i in 0..23) {
            //判断该集合中是否存在该点
            if (hourList.contains(i)) {
                //是否该点
                for (j in item.pointList) {
                    when (j.point) {
                        i -> dayHourRoot.addView(createImage(j.type))
                    }
                }
            } else {
                //不存在 填充空白
                dayHourRoot.addView(createImage("3"))
            }
        }
        dateTv.text = item.date
    }

    fun setViewWidth(w: Int) {
        orderViewWidth = w
        notifyDataSetChanged()
    }

    /**
     * 创建 每小时 图片
     */
    private fun createImage(type: String): ImageView = ImageView(mContext).apply {
        val lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        // This is integer division. A width of 720 gives 30 pixels per cell, while 700 gives 29
        // and leaves 4 pixels unused.
        lp.width = orderViewWidth / 24

        layoutParams = lp

        // A type other than "1", "2" or "3" leaves the cell without a background color.
        when (type) {
            /** @param type 类型（1、(主题色粉色)预约 2、（橙色）上课  3、（透明色）空白 ） */
            "1" -> setBackgroundColor(mContext.getCol(R.color.colorPrimary))
            "2" -> setBackgroundColor(mContext.getCol(R.color.colorYue))
            "3" -> setBackgroundColor(mContext.getCol(R.color.transparent))
        }
    }

}
