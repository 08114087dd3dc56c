/*
 * Drives a draggable grid of picked images or videos for publishing, with a trailing add tile
 * while fewer than maxImgCount items are picked. getItemCount adds the extra slot, getItemViewType
 * marks the position equal to the data size as TYPE_ADD, and convert draws either the add icon or
 * the picked item with its delete button and video badge.
 */
package com.quanono.yook.module.home.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.utils.ImageLoader
import com.ypx.imagepicker.bean.ImageItem
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class PublishImageAdapter :
    BaseItemDraggableAdapter<ImageItem, BaseViewHolder>(
        R.layout.item_publish_dynamic_img,
        arrayListOf()
    ) {
    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_ADD
        } else {
            TYPE_IMAGE
        }
    }

    // The "add" slot sits right after the last picked image
    private fun isShowAddItem(position: Int): Boolean {
        val size = if (mData.size == 0) 0 else mData.size
        return position == size
    }

    private var maxImgCount = 9
    /**
     * With the default limit of 9, four picked items give five rows, the fifth being the add tile;
     * nine picked items give nine rows and no add tile.
     */
    override fun getItemCount(): Int {
        return if (mData.size < maxImgCount) {
            mData.size + 1
        } else {
            mData.size
        }
    }

    /**
     * The add tile has no entry in mData, so image loading and the video badge run only through
     * item?.run; paths starting with http load as URLs, others as local files.
     */
    override fun convert(helper: BaseViewHolder, item: ImageItem?) {
        val imageView = helper.getView<ImageView>(R.id.itemPublishDynamicImg)
        val deleteImg = helper.getView<ImageView>(R.id.itemPublishDynamicDelete)
        val videoImg = helper.getView<ImageView>(R.id.itemPublishDynamicVideo)
        if (getItemViewType(helper.adapterPosition) == TYPE_ADD) {
            imageView.setImageResource(R.mipmap.ic_dynamic_img_add)
            deleteImg.gone()
        } else {
            deleteImg.visible()
            item?.run {
                val path = this.path
                if (path.startsWith("http")) {
                    ImageLoader.loadUrl(mContext, path, imageView)
                } else {
                    ImageLoader.loadPath(mContext, path, imageView)
                }
            }
        }
        item?.run {
            if (this.isVideo) {
                videoImg.visible()
            } else {
                videoImg.gone()
            }
        }
        helper.addOnClickListener(R.id.itemPublishDynamicDelete)
    }

    /**
     * Returns this for chaining; the new limit takes effect in getItemCount on the next layout
     * pass.
     */
    fun setMaxImgCount(maxImgCount: Int): PublishImageAdapter {
        this.maxImgCount = maxImgCount
        return this
    }

    companion object {
        const val TYPE_ADD = 1
        const val TYPE_IMAGE = 2
    }
}
