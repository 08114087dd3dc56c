/*
 * Holds one entry of a hot activity list and makes it usable as a banner item, since the banner
 * takes its image address from the cover field.
 */
package com.quanono.yook.module.activity.entity

import com.stx.xhb.androidx.entity.SimpleBannerInfo

/**
 * As a data class, equality and copy cover every constructor property listed here.
 */
data class HotActiveListEntity(
    val activeEndDate: String,
    val activeStartDate: String,
    val address: Any,
    val content: Any,
    val cost: Double,
    val cover: String,
    val encryptedPassword: String,
    val enrollEndDate: Any,
    val enrollStartDate: Any,
    val genderRequirements: Any,
    val id: String,
    val imgOrVideo: Any,
    val imgs: List<Any>,
    val intor: Any,
    val isNewRecord: Boolean,
    val isTopping: String,
    val is_password: Boolean,
    val is_user_password: Boolean,
    val latitude: Any,
    val longitude: Any,
    val noticeUrl: Any,
    val participantsMax: Any,
    val participantsMin: Any,
    val range: Any,
    val rangeAddress: Any,
    val remarks: String,
    val requirement: Any,
    val subtitle: String,
    val title: String,
    val typeId: Any,
    val userInfo: UserInfo
): SimpleBannerInfo() {
    /**
     * Returns cover unchanged, with no check or fallback.
     */
    override fun getXBannerUrl(): String {
       return cover
    }

}
