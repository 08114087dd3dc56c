/*
 * Binds ChooseUserEntity rows into the item_fans layout, showing the user's name, avatar and a
 * choose indicator. The indicator background follows isChoose, so selection lives in the entity
 * and is shown again whenever a row is rebound.
 */
package com.quanono.yook.module.home.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.home.entity.ChooseUserEntity
import com.quanono.yook.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class RemindPersonAdapter :
    BaseQuickAdapter<ChooseUserEntity, BaseViewHolder>(R.layout.item_fans) {
    override fun convert(helper: BaseViewHolder, item: ChooseUserEntity) {
        val chooseButton = helper.getView<ImageView>(R.id.itemFansBtnChoose)
        val avatar = helper.getView<CircleImageView>(R.id.itemFansAvatar)
        helper.setText(R.id.itemFansNickname, item.userName)
        ImageLoader.loadAvatar(mContext, item.userAvatar, avatar)
        if (item.isChoose) {
            chooseButton.setBackgroundResource(R.mipmap.ic_publish_photo_choose)
        } else {
            chooseButton.setBackgroundResource(R.mipmap.ic_publish_photo_normal)
        }
    }
}
