/*
 * Binds each SearchEntity search result to one row of layout_sport_activity_view. BaseQuickAdapter
 * calls convert with a recycled holder for every shown position. Each row gets the author's avatar
 * and name from userInfo, a corner-rounded cover, the subtitle and the title.
 */
package com.quanono.yook.module.commonVm.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.commonVm.entity.SearchEntity
import com.quanono.yook.utils.ImageLoader

import de.hdodenhof.circleimageview.CircleImageView

class SearchActiveAdapter : BaseQuickAdapter<SearchEntity, BaseViewHolder>(R.layout.layout_sport_activity_view) {
    override fun convert(helper: BaseViewHolder, item: SearchEntity?) {
        // Looked up by a raw numeric id, not an R.id constant; the generic cast only holds if that
        // id names a CircleImageView in this row layout.
        val headPortrait = helper.getView<CircleImageView>(2131297709)
        val userName = helper.getView<TextView>(R.id.tvName)
        val nums = helper.getView<TextView>(R.id.tvNums)
        val subTitleView = helper.getView<TextView>(R.id.tvSTitle)
        val cover = helper.getView<ImageView>(2131297135)
        // A null item skips all binding, so the recycled views keep what they last showed.
        item?.let {
            ImageLoader.load(mContext, it.userInfo.headPortrait, headPortrait)
            ImageLoader.loadCorner(mContext, it.cover, cover)
            userName.text = it.userInfo.userName
            subTitleView.text = it.subtitle
            nums.text = it.title
        }

    }




}
