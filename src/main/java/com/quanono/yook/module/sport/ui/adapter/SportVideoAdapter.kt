/*
 * Binds CollectListEntity rows into layout_sport_video_view as video cards, showing the poster's
 * avatar and name, a rounded cover, the post text and its creation date.
 */
package com.quanono.yook.module.sport.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.sport.entity.CollectListEntity
import com.quanono.yook.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class SportVideoAdapter : BaseQuickAdapter<CollectListEntity, BaseViewHolder>(R.layout.layout_sport_video_view){
  override fun convert(helper: BaseViewHolder, item: CollectListEntity?) {
    var imgHead = helper.getView<CircleImageView>(R.id.imgHead)
    var tvName = helper.getView<TextView>(R.id.tvName)
    var tvContent = helper.getView<TextView>(R.id.tvContent)
    var tvTime = helper.getView<TextView>(R.id.tvTime)
    var ivCover = helper.getView<ImageView>(R.id.ivCover)
    // A null item binds nothing and leaves the recycled row's previous content in place.
    item?.apply {
      ImageLoader.load(mContext,userInfo.headPortrait,imgHead)
      ImageLoader.loadCorner(mContext,cover,ivCover)
      tvName.text = userInfo.userName
      tvContent.text = content
      tvTime.text = createDate
    }
  }
}
