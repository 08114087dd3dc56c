/*
 * Binds each SearchEntity to a user row of layout_sport_user_view. Unlike the other search
 * adapters, it reads avatar and name from the entity's own headPortrait and userName, not from
 * userInfo.
 */
package com.quanono.yook.module.commonVm.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.commonVm.entity.SearchEntity
import com.quanono.yook.utils.ImageLoader

import de.hdodenhof.circleimageview.CircleImageView

class SearchUserAdapter : BaseQuickAdapter<SearchEntity, BaseViewHolder>(R.layout.layout_sport_user_view) {
    override fun convert(helper: BaseViewHolder, item: SearchEntity?) {
        val headPortrait = helper.getView<CircleImageView>(R.id.avatar)
        val userName = helper.getView<TextView>(R.id.tvName)
        val follow = helper.getView<TextView>(R.id.btnFollow)
        val notFollow = helper.getView<TextView>(R.id.btnNotFollow)
        item?.let {
            // An empty headPortrait loads the bundled ic_default_avatar mipmap instead. Any
            // non-empty value, even whitespace, is passed to ImageLoader as an address.
            if (it.headPortrait.isEmpty()) {
                ImageLoader.load(mContext, R.mipmap.ic_default_avatar, headPortrait)
            } else {
                ImageLoader.load(mContext, it.headPortrait, headPortrait)
            }

            userName.text = it.userName

        }


    }

}
