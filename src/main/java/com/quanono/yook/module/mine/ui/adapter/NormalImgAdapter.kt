/*
 * Shows a list of plain image URL strings, each one loaded into ivNormalImg of an item_normal_img
 * row; null entries bind nothing.
 */
package com.quanono.yook.module.mine.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.utils.ImageLoader

class NormalImgAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_normal_img) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        val imgHead: ImageView = helper.getView(R.id.ivNormalImg)
        item?.let {
            ImageLoader.load(mContext,it,imgHead)
        }

    }
}
