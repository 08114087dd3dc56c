/*
 * Holds one course record from the course list, with its owner, field addresses and dates. As a
 * SimpleBannerInfo, it can be shown directly as a banner item.
 */
package com.quanono.yook.module.course.entity

import com.stx.xhb.androidx.entity.SimpleBannerInfo

data class MyCourseListEntity(
    val isNewRecord: Boolean,
    val id: String,
    val remarks: String,
    val typeId: String,
    val cover: String,
    val title: String,
    val subtitle: String,
    val content: String,
    val isTopping: String,
// 是否有置顶和指定位置
    val requirement: String,
// 课程要求
    val imgOrVideo: String,
//课程图片或视频
    val cost: Double,
    val carryNumber: Int,
    val genderRequirements: String,
// 性别要求
    val range: Int,
// 范围
    val periodDuration: Long,
//  课时时长
    val blacklist: String,
//黑名单
    val imgs: List<String>,
    val userInfo: CourseUserInfo,
    val count: Int,
    val courseFieldList: List<CourseAddressRequireEntity>,
    val courseDateList: List<CourseTimeEntity>
) : SimpleBannerInfo() {
    /**
     * The banner shows only the cover string as its image URL. The imgs and imgOrVideo fields play
     * no part in it.
     */
    override fun getXBannerUrl(): String {
        return cover
    }
}
