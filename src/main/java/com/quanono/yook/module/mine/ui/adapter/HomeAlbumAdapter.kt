/*
 * Binds album rows by loading each item's url into the row's only image view; a null item leaves
 * the view showing whatever image it held before.
 */
package com.quanono.yook.module.mine.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.mine.entity.HomeAlbumItemEntity
import com.quanono.yook.utils.ImageLoader

class HomeAlbumAdapter : BaseQuickAdapter<HomeAlbumItemEntity, BaseViewHolder>(R.layout.item_home_album) {
    override fun convert(helper: BaseViewHolder, item: HomeAlbumItemEntity?) {
        val ivImg = helper.getView<ImageView>(R.id.tvImg)
        item?.let {
            ImageLoader.load(mContext, it.url, ivImg)
        }
    }
}
