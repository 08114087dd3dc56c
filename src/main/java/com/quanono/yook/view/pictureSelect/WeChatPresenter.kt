package com.quanono.yook.view.pictureSelect

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.presenter.IPickerPresenter

/**
 * How the image picker draws its pictures: Glide, thumbnails at the requested size.
 */
class WeChatPresenter : IPickerPresenter {
    override fun displayImage(view: View, item: ImageItem, size: Int, fromThumb: Boolean) {
        if (view is ImageView) {
            Glide.with(view).load(item.path).override(if (fromThumb) size else com.bumptech.glide.request.target.Target.SIZE_ORIGINAL).into(view)
        }
    }
}
