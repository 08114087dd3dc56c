/*
 * Wraps one image URL as an XBanner banner item via getXBannerUrl.
 */
package com.quanono.yook.module.activity.entity

import com.stx.xhb.androidx.entity.SimpleBannerInfo

class ActiveBannerEntity : SimpleBannerInfo() {
    var imageUrl = ""

    override fun getXBannerUrl(): Any {
        return imageUrl
    }
}
