/*
 * Binds CollectListEntity rows into layout_sport_class_view as class cards. Each card shows the
 * avatar and name from userInfo, a rounded cover as background, the title, the remarks and a
 * running class count.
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

class SportClassAdapter : BaseQuickAdapter<CollectListEntity, BaseViewHolder>(R.layout.layout_sport_class_view){
  override fun convert(helper: BaseViewHolder, item: CollectListEntity?) {
    var imgHead = helper.getView<CircleImageView>(R.id.imgHead)
    var tvName = helper.getView<TextView>(R.id.tvName)
    var tvCount = helper.getView<TextView>(R.id.tvCount)
    var tvTitle = helper.getView<TextView>(R.id.tvTitle)
    var tvRemark = helper.getView<TextView>(R.id.tvRemark)
    var ivImageBg = helper.getView<ImageView>(R.id.ivImageBg)
    // Nothing is bound for a null item, so a recycled row keeps its earlier content.
    item?.apply {
      ImageLoader.load(mContext,userInfo.headPortrait,imgHead)
      ImageLoader.loadCorner(mContext,cover,ivImageBg)
      tvName.text = userInfo.userName
      // The count is placed inside a fixed phrase meaning total classes attended, so a count of 12
      // renders as 累计上课12节.
      tvCount.text= "累计上课" + count + "节"
      tvTitle.text = title
      tvRemark.text = remarks
    }
  }
}
