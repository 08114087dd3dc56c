/*
 * Binds the user's own dynamic rows, showing the creation date and content text and loading the
 * cover image through ImageLoader.load. A null item leaves every view exactly as the previously
 * bound row left it.
 */
package com.quanono.yook.module.mine.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.mine.entity.DynamicItemEntity
import com.quanono.yook.utils.ImageLoader

class HomeDynamicAdapter  : BaseQuickAdapter<DynamicItemEntity, BaseViewHolder>(R.layout.item_my_dynamic){
    override fun convert(helper: BaseViewHolder, item: DynamicItemEntity?) {
        val ivImg = helper.getView<ImageView>(R.id.tvImg)
        val clickView = helper.getView<ImageView>(R.id.tvClick)
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        val tvContent = helper.getView<TextView>(R.id.tvContent)

        item?.let {
            tvTime.text = it.createDate
            tvContent.text = it.content
            ImageLoader.load(mContext,it.cover, ivImg)

            clickView.setOnClickListener(View.OnClickListener {

            })
        }

    }
}
