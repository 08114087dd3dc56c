/*
 * Fills each item_y_previous_period row from a PreviousPeriodItemEntity. It shows the prize image
 * with rounded corners through ImageLoader.loadCorner, the prize name, a fixed 10Y price, the
 * winning code, the end date and an avatar.
 */
package com.quanono.yook.module.sport.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.sport.entity.PreviousPeriodItemEntity
import com.quanono.yook.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class YPreviousPeriodAdapter : BaseQuickAdapter<PreviousPeriodItemEntity, BaseViewHolder>(R.layout.item_y_previous_period) {

    override fun convert(helper: BaseViewHolder, item: PreviousPeriodItemEntity?) {
        val imgHead = helper.getView<CircleImageView>(R.id.imgHead)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvYPrice = helper.getView<TextView>(R.id.tvYPrice)
        val tvCode = helper.getView<TextView>(R.id.tvCode)
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        val iv = helper.getView<ImageView>(R.id.iv)

        item?.let {
            ImageLoader.loadCorner(mContext, item.prizeImg, iv)
            tvTitle.text = item.prizeName
            tvYPrice.text = "10Y"
            // A null winningCode leaves the code empty, and a null headImg shows the default avatar.
            // A code of "1024" shows as "中奖号码：1024" (winning number: 1024).
            tvCode.text = ""
            item.winningCode?.let {
                tvCode.text = "中奖号码：$it"
            }
            tvTime.text = item.endDate
            // The default is loaded before the headImg check, so the avatar view is reset on every
            // bind and not only when headImg is null.
            ImageLoader.load(mContext, R.mipmap.ic_default_avatar, imgHead)
            item.headImg?.let {
                ImageLoader.load(mContext, it, imgHead)
            }
        }
    }
}
