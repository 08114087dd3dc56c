/*
 * Wraps one image string as a banner entry, returning it as the banner's URL.
 */
package com.quanono.yook.module.course.entity

import com.stx.xhb.androidx.entity.SimpleBannerInfo

data class BannerImages(val image: String) : SimpleBannerInfo() {
    override  fun getXBannerUrl(): String {
        return image
    }
}
