/*
 * Binds certificate rows by loading each certificate's cover into the class-background image with
 * rounded corners; of that reused sport-class layout, only this image is filled.
 */
package com.quanono.yook.module.mine.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.mine.entity.CertificateEntity
import com.quanono.yook.utils.ImageLoader

class HomeCertificateAdapter : BaseQuickAdapter<CertificateEntity, BaseViewHolder>(R.layout.layout_sport_class_view2){
    override fun convert(helper: BaseViewHolder, item: CertificateEntity?) {
        val ivImageBg = helper.getView<ImageView>(R.id.imgClassBg)
        item?.let {
            ImageLoader.loadCorner(mContext, it.cover, ivImageBg)
        }
    }
}
