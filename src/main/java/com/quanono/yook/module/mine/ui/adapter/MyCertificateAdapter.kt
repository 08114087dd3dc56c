/*
 * Shows each certificate as a row with its name, intro text and cover image, filled in convert
 * from a CertificateEntity into the item_my_certificate layout.
 */
package com.quanono.yook.module.mine.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.mine.entity.CertificateEntity
import com.quanono.yook.utils.ImageLoader

class MyCertificateAdapter :
    BaseQuickAdapter<CertificateEntity, BaseViewHolder>(R.layout.item_my_certificate) {
    override fun convert(helper: BaseViewHolder, item: CertificateEntity?) {
        val ivImg: ImageView = helper.getView(R.id.tvImg)
        val tvName: TextView = helper.getView(R.id.tvName)
        val tvInfo: TextView = helper.getView(R.id.tvInfo)
        // Nothing is set when item is null, and the cover is handed straight to ImageLoader.load
        // with no empty check.
        item?.let {
            tvName.text = it.name
            tvInfo.text = it.intro
            ImageLoader.load(this.mContext, it.cover, ivImg)
        }
    }
}
