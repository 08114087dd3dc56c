/*
 * Binds CollectListEntity rows as feed posts in layout_sport_dynamic_view: avatar, name, creation
 * time and emoji-capable text, followed by one media area. Type 1 rows pick an image grid, a video
 * thumbnail or no media from imgOrVideo. Every other type shows the cover in the video area.
 */
package com.quanono.yook.module.sport.ui.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.sport.entity.CollectListEntity
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.view.autoGrid.AutoGridView
import com.quanono.yook.view.autoGrid.adapter.SimpleAutoGridAdapter
import com.vanniktech.emoji.EmojiTextView
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class SportDynamicAdapter : BaseQuickAdapter<CollectListEntity, BaseViewHolder>(R.layout.layout_sport_dynamic_view) {
  override fun convert(helper: BaseViewHolder, item: CollectListEntity?) {
    val imgLayout = helper.getView<AutoGridView>(R.id.itemAttentionImgLayout)
    val avatar = helper.getView<ImageView>(R.id.itemAvatar)
    val imgVideo = helper.getView<ImageView>(R.id.itemVideoImg)
    val itemAttentionContent = helper.getView<EmojiTextView>(R.id.itemAttentionContent)
    val tvName = helper.getView<TextView>(R.id.tvName)
    val tvTime = helper.getView<TextView>(R.id.tvTime)
    val videoRoot = helper.getView<RelativeLayout>(R.id.itemVideoRoot)
    item?.apply {
      ImageLoader.loadAvatar(mContext, userInfo.headPortrait, avatar)
      tvName.text = userInfo.userName
      tvTime.text = createDate
      itemAttentionContent.text = content
      // Rows are recycled, so each branch sets the visibility of both the grid and the video root
      // explicitly. An imgOrVideo value other than 1, 2 or 3 changes neither, and the previous
      // row's media state stays on screen.
      if (type == "1"){
        when(imgOrVideo){
          "1" -> {//图片
            videoRoot.gone()
            imgLayout.visible()
            // A new grid adapter is built on every bind. Its loader maps each cell by index back
            // into imgs, so every entry must be a String or the cast throws.
            val adapter = SimpleAutoGridAdapter(imgs)
            adapter.imageLoader =  SimpleAutoGridAdapter.ImageLoader<Any> { index, _, image -> ImageLoader.load(mContext, imgs[index] as String, image) }
            imgLayout.setAdapter(adapter)
            imgLayout.setOnItemClickListener(AutoGridView.OnItemClickListener { _, _ -> })
          }
          "2" -> {//视频
            imgLayout.gone()
            videoRoot.visible()
            ImageLoader.loadCorner(mContext, video, imgVideo)
          }
          "3" -> {
            videoRoot.gone()
            imgLayout.gone()
          }
        }
      }else{
        imgLayout.gone()
        videoRoot.visible()
        ImageLoader.loadCorner(mContext, cover, imgVideo)
      }

    }
  }
}
