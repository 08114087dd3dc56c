/*
 * Binds medal entries to wall tiles, each with a title chosen from the entry's type, a count, an
 * optional date and integral, and a medal image. The stayMedal image always goes to the secondary
 * image view. The main image uses getMedal when it is non-empty and falls back to stayMedal
 * otherwise.
 */
package com.quanono.yook.module.sport.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.sport.entity.MedalListEntity
import com.quanono.yook.utils.ImageLoader

class MedalWallAdapter : BaseQuickAdapter<MedalListEntity, BaseViewHolder>(R.layout.item_medal_wall) {

    /**
     * Fixed row titles picked by type. Any type other than 1 to 4 gets the empty otherTitle.
     */
    companion object{
        private var streakTitle:String = "连续打卡(天)"
        private var totalClockTitle:String = "累计打卡(天)"
        private var courseTitle:String = "参与课程(次)"
        private var activityTitle:String = "参与活动(次)"
        private var otherTitle:String = ""
    }

    override fun convert(helper: BaseViewHolder, item: MedalListEntity?) {

        val ivMedalDay = helper.getView<ImageView>(R.id.ivMedalDay)
        val ivMedalDayNot = helper.getView<ImageView>(R.id.ivMedalDayNot)
        val tvMedalDay = helper.getView<TextView>(R.id.tvMedalDay)
        val ivMedalNot = helper.getView<ImageView>(R.id.ivMedalNot)
        val tvWallClockInDay = helper.getView<TextView>(R.id.tvWallClockInDay)
        val tvWallClockInTitle = helper.getView<TextView>(R.id.tvWallClockInTitle)
        val tvMedalIntegral = helper.getView<TextView>(R.id.tvMedalIntegral)

        item?.let {

            ImageLoader.load(mContext, item.stayMedal, ivMedalDayNot)

            tvWallClockInTitle.text = when(item.type){
                1 -> streakTitle
                2 -> totalClockTitle
                3 -> courseTitle
                4 -> activityTitle
                else -> otherTitle
            }

            tvWallClockInDay.text = item.number.toString()

            // A null date or integral leaves that text empty, also in a recycled row.
            tvMedalDay.text = ""
            tvMedalIntegral.text = ""
            item.date?.let {
                tvMedalDay.text = it
            }
            item.integral?.let {
                // The integral is converted with toInt and shown with a leading plus sign, so an
                // integral of 5 reads +5.
                var points = it.toInt()
                tvMedalIntegral.text = "+$points"
            }

            // An empty getMedal URL falls back to stayMedal, so both image views then show the
            // same picture.
            if(item.getMedal.isNotEmpty()){
                ImageLoader.load(mContext, item.getMedal, ivMedalDay)
            }else{
                ImageLoader.load(mContext, item.stayMedal, ivMedalDay)
            }
        }
    }
}
