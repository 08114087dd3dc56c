/*
 * Binds ranking rows. Positions 1 to 3, read from the expand string, show a medal image, and any
 * other value is shown as text in place of the image. Every branch sets the visibility of both
 * views, so a recycled row never shows the image and the number together. The avatar and username
 * are filled in for every row.
 */
package com.quanono.yook.module.sport.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.sport.entity.RankDetail
import com.quanono.yook.utils.ImageLoader
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class RankListAdapter: BaseQuickAdapter<RankDetail, BaseViewHolder>(R.layout.item_rank_list)  {

    override fun convert(helper: BaseViewHolder, item: RankDetail) {

        val itemRankNumImg = helper.getView<ImageView>(R.id.itemRankNumImg)
        val itemRankNumTv = helper.getView<TextView>(R.id.itemRankNumTv)
        val itemRankAvatar = helper.getView<ImageView>(R.id.itemRankAvatar)
        val itemRankNickname = helper.getView<TextView>(R.id.itemRankNickname)

        // expand is compared as a string, so "1" picks the first-place image while "10" or "01"
        // falls through to the text branch.
        when (item.expand) {
            "1" -> {
                itemRankNumImg.visible()
                itemRankNumTv.gone()
                ImageLoader.load(mContext, R.mipmap.ic_rank_first, itemRankNumImg)
            }
            "2" -> {
                itemRankNumImg.visible()
                itemRankNumTv.gone()
                ImageLoader.load(mContext, R.mipmap.ic_rank_second, itemRankNumImg)
            }
            "3" -> {
                itemRankNumImg.visible()
                itemRankNumTv.gone()
                ImageLoader.load(mContext, R.mipmap.ic_rank_third, itemRankNumImg)
            }
            else -> {
                itemRankNumImg.gone()
                itemRankNumTv.visible()
                itemRankNumTv.text = item.expand
            }
        }

        ImageLoader.loadAvatar(mContext, item.headPortrait, itemRankAvatar)

        itemRankNickname.text = item.username


    }
}
