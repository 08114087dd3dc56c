/*
 * Gives view models one suspend entry point per backend call, each forwarding straight to a
 * Retrofit service held by RetrofitClient and returning its BaseResponse unchanged. Some calls go
 * through service and others through chatService, and the repository keeps no state of its own, so
 * the calls may come in any order. Methods that post a body turn paramsMap into one with
 * getRequestBody first, while the others hand the map to the service as it is.
 */
package com.quanono.yook.module.commonVm.repo

import com.quanono.yook.app.getRequestBody
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.activity.entity.HotActiveListEntity
import com.quanono.yook.module.commonVm.entity.AllMsgEntity
import com.quanono.yook.module.commonVm.entity.PayResultEntity
import com.quanono.yook.module.commonVm.entity.SearchEntity
import com.quanono.yook.module.course.entity.MyCourseListEntity
import com.quanono.yook.module.message.entity.YookSimpleUser
import com.quanono.yook.net.RetrofitClient

class CommonRepo {
    // 关注用户
    suspend fun followUser(paramsMap: Map<String, String>): BaseResponse<Any> = RetrofitClient.service.followUser(paramsMap.getRequestBody())
    /**
     * Sends exactly the same request as followUser, through the same getRequestBody conversion.
     */
    suspend fun followUserByMap(paramsMap: Map<String, String>): BaseResponse<Any> = RetrofitClient.service.followUser(paramsMap.getRequestBody())

    // 获取热门课程信息
    suspend fun getHotBannerCourse(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<MyCourseListEntity>> = RetrofitClient.service.getCourseBanner(paramsMap)

    // 获取热门活动信息
    suspend fun getHotBannerActive(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<HotActiveListEntity>> = RetrofitClient.service.getActiveBanner(paramsMap)

    // 创建订单
    suspend fun createOrder(paramsMap: Map<String, String>): BaseResponse<Any> = RetrofitClient.service.createOrder(paramsMap.getRequestBody())

    // app支付
    suspend fun appPay(paramsMap: Map<String, String>): BaseResponse<PayResultEntity> = RetrofitClient.service.appPay(paramsMap)

    // 查询是否设置过密码
    suspend fun isSetPassword(): BaseResponse<Boolean> = RetrofitClient.service.isSetPassword()

    // 获取环信token
    suspend fun getEaseToken(): BaseResponse<String> = RetrofitClient.chatService.getEaseToken()

    // 绑定推送设备id
    suspend fun pushDeviceId(deviceId: String): BaseResponse<Any> = RetrofitClient.chatService.pushDeviceId(deviceId)

    // 解绑推送设备id
    suspend fun unbindDevice(deviceId: String): BaseResponse<Any> = RetrofitClient.chatService.unbindDeviceId(deviceId)

    // 对应环信用户名获取用户信息
    suspend fun getChatUserInfo(userId: String): BaseResponse<YookSimpleUser> = RetrofitClient.service.getChatUser(userId)

    // 获取搜索
    suspend fun getSearchAll(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<SearchEntity>> = RetrofitClient.service.getSearchAll(paramsMap)

    // 获取活动密码
    suspend fun getActivePassword(paramsMap: Map<String, String>): BaseResponse<Any> = RetrofitClient.service.getActivePassword(paramsMap)

    // 获取未读消息数
    suspend fun getMsgNum(): BaseResponse<Int> = RetrofitClient.service.getMsgNum()

    // 获取各类消息数
    suspend fun getAllMsgCount(): BaseResponse<AllMsgEntity> = RetrofitClient.service.getAllMsgCount()
}
