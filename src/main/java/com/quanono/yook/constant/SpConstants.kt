/*
 * Defines the text keys under which user, login, location, push and search values are stored and
 * read back. Writer and reader must use the same constant, and changing a value leaves data saved
 * under the old key unread.
 */
package com.quanono.yook.constant

/**
 * sp KEY值
 */
object SpConstants {
    /**
     * 城市
     */
    const val CITY = "city"

    /**
     * token 编码
     */
    const val TOKEN = "token"

    /**
     * user_id
     */
    const val USER_ID = "userId"


    /**
     * 纬度编码
     */
    const val LATITUDE = "latitude"

    /**
     * 经度编码
     */
    const val LONGITUDE = "longitude"

    /**
     * 头像
     */
    const val USER_AVATAR = "userAvatar"


    /**
     * 昵称
     */
    const val USER_NICKNAME = "userNickname"

    /**
     * 手机号
     */
    const val USER_PHONE = "userPhone"


    /**
     *LOC 地址
     */
    const val LOC_ADDRESS = "LocAddress"

    /**
     * city Code
     */
    const val CITY_CODE = "cityCode"

    /**
     * jpush Device Id
     */
    const val DEVICE_ID_JPUSH = "jpushDeviceId"

    /**
     * ease Token
     */
    const val EASE_TOKEN = "easeToken"

    /**
     * 邀请码
     */
    const val INVITATION_CODE = "invitationCode"

    const val VERSION = "version"

    const val LOC_NAME = "locName"

    /**
     * The stored key is "isAuthentication", not the constant's name; only the value reaches
     * storage.
     */
    const val IS_TRUE_NAME = "isAuthentication"
    const val USER_KG = "userKG"

    /**
     * 搜索历史
     */
    const val SEARCH_HISTORY = "searchHistory"

    const val PIC_SUB_STR = "subStr"


}
