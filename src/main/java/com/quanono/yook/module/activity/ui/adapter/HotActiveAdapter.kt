/*
 * Binds popular activities to card rows showing a cover image, the organiser's avatar and name,
 * the title, and a combined subtitle and remarks line. Every view is filled on each bind.
 */
package com.quanono.yook.module.activity.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.activity.entity.HotActiveListEntity
import com.quanono.yook.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class HotActiveAdapter : BaseQuickAdapter<HotActiveListEntity, BaseViewHolder>(R.layout.item_hot_active)  {


    /**
     * The item parameter is non-null here, so item.let only scopes the fields as it, and every
     * view is filled for every row.
     */
    override fun convert(helper: BaseViewHolder, item: HotActiveListEntity) {
        val ivSportActivity = helper.getView<ImageView>(R.id.ivSportActivity)
        val sportClassAvatar = helper.getView<CircleImageView>(R.id.sportActivityAvatar)
        val tvActiveName = helper.getView<TextView>(R.id.tvActiveName)
        val tvActiveTitle = helper.getView<TextView>(R.id.tvActiveTitle)
        val tvActiveSTitle = helper.getView<TextView>(R.id.tvActiveSTitle)
        item.let {
            // The cover goes through loadCorner while the avatar uses plain load, because the
            // circular avatar view shapes its own image.
            ImageLoader.loadCorner(mContext, it.cover, ivSportActivity)
            ImageLoader.load(mContext, it.userInfo.headPortrait, sportClassAvatar)

            tvActiveName.text =it.userInfo.userName
            tvActiveTitle.text =it.title
            // Subtitle and remarks share one TextView, separated by a line break. For example, a
            // subtitle "Morning run" and remarks "Meet at gate" appear on two lines.
            tvActiveSTitle.text =it.subtitle+ "\n" + it.remarks

        }


    }

}
