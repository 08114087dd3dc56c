/*
 * Binds clock-in entries to rows whose button style and label follow each entry's status. Status
 * "0" and "2" share the blue button with white text and hide the start time; they differ only in
 * the label. Status "1" switches to the alternate button with primary-coloured text and shows the
 * start time. The host sets today to decide whether the button appears at all, and it receives
 * taps on the button through the adapter's child-click callback.
 */
package com.quanono.yook.module.sport.ui.adapter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.sport.entity.ClockItemEntity
import com.quanono.yook.utils.TimeUtils
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class ClockListAdapter : BaseQuickAdapter<ClockItemEntity, BaseViewHolder>(R.layout.item_clock_list) {

    /**
     * When false, the clock button is hidden on each row bound from then on. Rows already on
     * screen keep their state until they are bound again.
     */
    var today:Boolean = true

    override fun convert(helper: BaseViewHolder, item: ClockItemEntity?) {

        val llSportView = helper.getView<LinearLayout>(R.id.llSportView)
        val btnClock = helper.getView<LinearLayout>(R.id.btnClock)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvClock = helper.getView<TextView>(R.id.tvClock)
        val tvStartTime = helper.getView<TextView>(R.id.tvStartTime)

        item?.let {
            if(today){
                btnClock.visible()
            }else{
                btnClock.gone()
            }

            tvTitle.text = it.remarks
            when (it.status) {
                "0" -> {
                    llSportView.setBackgroundResource(R.drawable.sport_bg_blue)
                    btnClock.setBackgroundResource(R.drawable.sport_label_blue)
                    tvClock.setTextColor(ContextCompat.getColor(mContext,R.color.white))
                    tvClock.text = "开始打卡"
                    tvStartTime.text = "00:00:00"
                    tvStartTime.gone()
                }
                "2" -> {
                    llSportView.setBackgroundResource(R.drawable.sport_bg_blue)
                    btnClock.setBackgroundResource(R.drawable.sport_label_blue)
                    tvClock.setTextColor(ContextCompat.getColor(mContext,R.color.white))
                    tvClock.text = "再次运动"
                    tvStartTime.text = "00:00:00"
                    tvStartTime.gone()
                }
                "1" -> {
                    llSportView.setBackgroundResource(R.drawable.sport_bg_blue)
                    btnClock.setBackgroundResource(R.drawable.sport_label_blue2)
                    tvClock.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary))
                    tvClock.text = "结束打卡"
                    tvStartTime.visible()
                    // A start date of 0 or less leaves the start-time text unchanged instead of
                    // formatting it.
                    if(item.startDate > 0){
                        tvStartTime.text = TimeUtils.longToStringData(item.startDate,"HH:mm:ss")
                    }
                }
            }

            // Registers btnClock with the adapter's item-child-click listener, so the host can
            // tell which row's button was tapped.
            helper.addOnClickListener(R.id.btnClock)
        }
    }
}
