/*
 * Binds each blocked-user row, loading the user's head portrait into the round avatar and showing
 * their user name. Taps on the remove control go to whoever listens for child clicks on the
 * adapter.
 */
package com.quanono.yook.module.mine.ui.adapter

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.mine.entity.BlackListItemEntity
import com.quanono.yook.utils.ImageLoader

import de.hdodenhof.circleimageview.CircleImageView

class BlackListAdapter : BaseQuickAdapter<BlackListItemEntity, BaseViewHolder>(R.layout.item_black_list){
    override fun convert(helper: BaseViewHolder, item: BlackListItemEntity?) {
        val imgHead = helper.getView<CircleImageView>(R.id.avatar)
        val tvName = helper.getView<TextView>(R.id.tvName)
        val btnRemove = helper.getView<LinearLayout>(R.id.btnRemove)

        item?.let {
            ImageLoader.load(mContext, item.userInfo.headPortrait, imgHead)
            tvName.text = item.userInfo.userName
        }
        // Registered outside the null check, so the remove control reports clicks even when the
        // item is null.
        helper.addOnClickListener(R.id.btnRemove)
    }
}
