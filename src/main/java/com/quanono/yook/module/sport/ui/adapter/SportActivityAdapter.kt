/*
 * Binds each CollectListEntity row into the layout_sport_activity_view item. It shows the poster's
 * avatar and name from userInfo, a rounded cover image, a title and a subtitle. BaseQuickAdapter
 * calls convert once for each bound row, passing that row's holder.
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

class SportActivityAdapter : BaseQuickAdapter<CollectListEntity, BaseViewHolder>(R.layout.layout_sport_activity_view){
  override fun convert(helper: BaseViewHolder, item: CollectListEntity?) {
    var imgHead = helper.getView<CircleImageView>(R.id.imgHead)
    var tvName = helper.getView<TextView>(R.id.tvName)
    var tvTitle = helper.getView<TextView>(R.id.tvTitle)
    var tvSTitle = helper.getView<TextView>(R.id.tvSTitle)
    var ivSportActivity = helper.getView<ImageView>(R.id.ivSportActivity)
    // A null item binds nothing, so the row's views keep whatever a recycled row last showed.
    item?.apply {
      ImageLoader.load(mContext,userInfo.headPortrait,imgHead)
      ImageLoader.loadCorner(mContext,cover,ivSportActivity)
      tvName.text = userInfo.userName
      tvSTitle.text = subtitle
      tvTitle.text = title
    }
  }
}
