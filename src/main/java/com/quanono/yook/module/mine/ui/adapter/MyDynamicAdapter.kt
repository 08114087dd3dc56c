/*
 * Binds a user's posts with their date, text and an optional thumbnail, plus a more button whose
 * taps go to the adapter's child-click listener.
 */
package com.quanono.yook.module.mine.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.mine.entity.DynamicItemEntity
import com.quanono.yook.utils.ImageLoader

import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class MyDynamicAdapter : BaseQuickAdapter<DynamicItemEntity, BaseViewHolder>(R.layout.item_my_dynamic) {
    override fun convert(helper: BaseViewHolder, item: DynamicItemEntity?) {
        val ivImg: ImageView = helper.getView(R.id.tvImg)
        val tvTime: TextView = helper.getView(R.id.tvTime)
        val tvContent: TextView = helper.getView(R.id.tvContent)
        item?.let {
            tvTime.text = it.date
            tvContent.text = it.content
            // The thumbnail is hidden only when both cover and imgVideo are empty. Otherwise it is
            // shown and loaded through loadCorner with cover preferred, so cover "" with imgVideo
            // "a.png" loads a.png.
            if (it.cover.isEmpty()&&it.imgVideo.isEmpty()){
                ivImg.gone()
            }else{
                ivImg.visible()
                var img=if (it.cover.isEmpty()){
                    it.imgVideo
                }else{
                    it.cover
                }
                ImageLoader.loadCorner(this.mContext, img, ivImg)
            }
            helper.addOnClickListener(R.id.ivMore)
        }
    }
}
