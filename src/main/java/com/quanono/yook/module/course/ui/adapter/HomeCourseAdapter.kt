/*
 * Binds each DynamicItemEntity into the dynamic row layout: the creation time, the content text
 * and the cover image, which ImageLoader loads using the adapter's context. A null item leaves the
 * recycled row's previous content untouched.
 */
package com.quanono.yook.module.course.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.mine.entity.DynamicItemEntity
import com.quanono.yook.utils.ImageLoader

class HomeCourseAdapter : BaseQuickAdapter<DynamicItemEntity, BaseViewHolder>(R.layout.item_my_dynamic) {

    override fun convert(helper: BaseViewHolder, item: DynamicItemEntity?) {
        val ivImg = helper.getView<ImageView>(R.id.tvImg)
        val ivMore = helper.getView<ImageView>(R.id.ivMore)

        val tvTime = helper.getView<TextView>(R.id.tvTime)
        val tvContent = helper.getView<TextView>(R.id.tvContent)

        item?.let {
            tvTime.text = it.createDate
            tvContent.text = it.content
            ImageLoader.load(mContext, it.cover, ivImg)

            ivMore.setOnClickListener {

            }
        }
    }
}
