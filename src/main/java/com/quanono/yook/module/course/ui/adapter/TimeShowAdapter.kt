/*
 * Renders each CourseTimeShowEntity as a row with its date and a strip of 48 equal-width colored
 * cells, one per slot index 0 to 47. convert rebuilds the strip on every bind. Slots that match a
 * point entry are colored by that entry's type, and empty slots get a transparent cell. Cell width
 * comes from orderViewWidth, which the owner supplies through setViewWidth; until then every cell
 * is zero wide.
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
 * 时间Adapter
 */
class TimeShowAdapter : BaseQuickAdapter<CourseTimeShowEntity, BaseViewHolder>(R.layout.item_time_show) {
    private var orderViewWidth = 0

    override fun convert(helper: BaseViewHolder, item: CourseTimeShowEntity) {
        val itemTimeDate = helper.getView<TextView>(R.id.itemTimeDate)
        val itemTimeHourRoot = helper.getView<LinearLayout>(R.id.itemTimeHourRoot)
        val pointList = item.pointList
        val list = pointList.map { it.point }
        // Clearing first stops a recycled row from keeping cells from its earlier bind.
        itemTimeHourRoot.removeAllViews()
        // 每行48格，没有数据的格子用透明色("3")填充
        for (i in 0 .. 47) {
            if (list.contains(i)) {
                // Every entry whose point equals i adds a cell, so duplicate points make the strip
                // longer than 48 cells; points outside 0 to 47 are never drawn.
                for (temp in pointList) {
                    if (temp.point == i) {
                        itemTimeHourRoot.addView(createImage(temp.type))
                    }
                }
            } else {
                itemTimeHourRoot.addView(createImage("3"))
            }
        }
        itemTimeDate.text = item.date
    }

    fun setViewWidth(width: Int) {
        orderViewWidth = width
        notifyDataSetChanged()
    }

    private fun createImage(type: String): ImageView {
        val imageView = ImageView(mContext)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Integer division: a width of 1000 gives 20 pixels per cell, leaving 40 pixels unused at
        // the end.
        lp.width = ((orderViewWidth / 48).toFloat()).toInt()
        // Any type other than "1", "2" or "3" leaves the cell with no background color set.
        when(type) {
            "1" -> imageView.setBackgroundColor(mContext.getCol(R.color.colorPrimary))
            "2" -> imageView.setBackgroundColor(mContext.getCol(R.color.colorYue))
            "3" -> imageView.setBackgroundColor(mContext.getCol(R.color.transparent))
        }
        imageView.layoutParams = lp
        return imageView
    }
}
