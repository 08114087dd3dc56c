/*
 * Binds the user's own video rows with the poster's avatar and name, a preview image, the creation
 * date, the title and three counters converted with toString. The flow matches the home video
 * list, except that the text line shows title rather than content.
 */
package com.quanono.yook.module.mine.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.mine.entity.VideoListEntity
import com.quanono.yook.utils.ImageLoader

class MyVideoAdapter : BaseQuickAdapter<VideoListEntity, BaseViewHolder>(R.layout.item_my_video) {
    override fun convert(helper: BaseViewHolder, item: VideoListEntity?) {
        val ivImg: ImageView = helper.getView(R.id.mAvatar)
        val ivVideo: ImageView = helper.getView(R.id.tvImgVideo)
        val tvName: TextView = helper.getView(R.id.tvName)
        val tvTime: TextView = helper.getView(R.id.tvTime)
        val tvContent: TextView = helper.getView(R.id.tvContent)
        val tvGood: TextView = helper.getView(R.id.tvGood)
        val tvEva: TextView = helper.getView(R.id.tvEva)
        val tvStar: TextView = helper.getView(R.id.tvStar)
        item?.let {
            ImageLoader.load(this.mContext, it.userInfo.headPortrait, ivImg)
            // Cover wins when it is non-empty; an empty cover falls back to imgVideo, which is
            // loaded even if it is also empty, unlike the hide-on-empty check in the dynamic list.
            var img=if (it.cover.isEmpty()){
                it.imgVideo
            }else{
                it.cover
            }
            ImageLoader.load(this.mContext, img, ivVideo)
            tvName.text = it.userInfo.userName
            tvTime.text = it.createDate
            tvContent.text = it.title
            tvGood.text = it.fabulousNumber.toString()
            tvEva.text = it.replyNumber.toString()
            tvStar.text = it.collectionNumber.toString()
        }
    }
}
