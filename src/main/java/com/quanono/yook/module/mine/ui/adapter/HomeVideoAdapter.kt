/*
 * Binds each home video row from a HomeVideoItemEntity: the poster's avatar and name, a preview
 * image, the creation date, the text content and three counters shown as plain numbers.
 * BaseQuickAdapter inflates item_home_video for each row and calls convert on every bind.
 */
package com.quanono.yook.module.mine.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.mine.entity.HomeVideoItemEntity
import com.quanono.yook.utils.ImageLoader

/**
 *
 * @Description:首页视频adapter
 */

class HomeVideoAdapter :
    BaseQuickAdapter<HomeVideoItemEntity, BaseViewHolder>(R.layout.item_home_video) {
    /**
     * Looks up all eight views first, then fills them only when item is non-null, so a null item
     * binds nothing.
     */
    override fun convert(helper: BaseViewHolder, item: HomeVideoItemEntity?) {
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
            // Cover is preferred and imgVideo is used only when cover is empty, e.g. cover "" with
            // imgVideo "v.jpg" loads v.jpg.
            val img=if (it.cover.isEmpty()){
                it.imgVideo
            }else{
                it.cover
            }
            ImageLoader.load(this.mContext, img, ivVideo)
            tvName.text = it.userInfo.userName
            tvTime.text = it.createDate
            tvContent.text = it.content
            tvGood.text = it.fabulousNumber.toString()
            tvEva.text = it.replyNumber.toString()
            tvStar.text = it.collectionNumber.toString()
        }

    }
}
