/*
 * Binds dynamic-message rows: each row gets the sender's avatar, the message thumbnail, the user
 * name and the creation time, and the item's type decides whether the row shows text content or a
 * like icon. Each branch sets the visibility of both views, so a recycled row never keeps the
 * other branch's state.
 */
package com.quanono.yook.module.mine.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.mine.entity.DynamicMsgItemEntity
import com.quanono.yook.utils.ImageLoader

import de.hdodenhof.circleimageview.CircleImageView

import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class DynamicMsgAdapter : BaseQuickAdapter<DynamicMsgItemEntity, BaseViewHolder>(R.layout.item_dynamic_msg) {

    var type = "2"

    override fun convert(helper: BaseViewHolder, item: DynamicMsgItemEntity?) {
        val imgHead = helper.getView<CircleImageView>(R.id.avatar)
        val imgMsg = helper.getView<ImageView>(R.id.imgMsg)
        val imgGood = helper.getView<ImageView>(R.id.ivGood)
        val tvName = helper.getView<TextView>(R.id.tvName)
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        val tvTime = helper.getView<TextView>(R.id.tvTime)

        item?.let {
            ImageLoader.load(mContext, item.userInfo.headPortrait, imgHead)
            ImageLoader.load(mContext, item.thumbnail, imgMsg)

            // Type "1" is the text message; any other value, for example "2", takes the like
            // branch.
            if (item.type == "1"){
                //文字类型
                tvContent.text = item.content
                imgGood.gone()
                tvContent.visible()
            }else{
                //图片点赞类型
                tvContent.text = ""
                imgGood.visible()
                tvContent.gone()
            }

            tvName.text = item.userInfo.userName
            tvTime.text = item.createDate

        }
    }
}
