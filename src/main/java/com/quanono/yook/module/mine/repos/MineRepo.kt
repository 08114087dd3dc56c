/*
 * Collects the profile-area server calls in one class with no fields: user info, certificates,
 * videos, dynamics, messages, follows, albums and courses, blacklist, real-name checks, reports,
 * privacy settings, feedback and album deletion. Every method is suspend, so callers must run it
 * inside a coroutine. Because there is no state, separate instances behave the same and share only
 * RetrofitClient.service. Most parameters are plain Map<String, String> values whose keys the
 * caller must build to match the service; nothing here checks them. Some calls share entity types,
 * such as getCertificateList and getHomeCertificateList both yielding CertificateEntity lists, so
 * the same item handling can serve both.
 */
package com.quanono.yook.module.mine.repos

import com.quanono.yook.app.getRequestBody
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.home.entity.DynamicEntity
import com.quanono.yook.module.mine.entity.BlackListItemEntity
import com.quanono.yook.module.mine.entity.CertificateEntity
import com.quanono.yook.module.mine.entity.DynamicItemEntity
import com.quanono.yook.module.mine.entity.DynamicMsgItemEntity
import com.quanono.yook.module.mine.entity.FollowItemEntity
import com.quanono.yook.module.mine.entity.HomeAlbumItemEntity
import com.quanono.yook.module.mine.entity.HomeCourseEntity
import com.quanono.yook.module.mine.entity.HomeVideoItemEntity
import com.quanono.yook.module.mine.entity.MsgSetEntity
import com.quanono.yook.module.mine.entity.ProblemListEntity
import com.quanono.yook.module.mine.entity.RealNameResultEntity
import com.quanono.yook.module.mine.entity.UserInfoEntity
import com.quanono.yook.module.mine.entity.VideoListEntity
import com.quanono.yook.net.RetrofitClient

/**
 * Each method forwards one call to RetrofitClient.service and returns its result. Nothing is
 * caught here, so network and parsing failures reach the caller's coroutine. Most methods pass the
 * map straight through. addBlack and realNameInit first wrap it with getRequestBody, so the
 * service method they call must accept that type. Methods with no declared return type take the
 * service method's type. Changing one there silently changes it here.
 */
class MineRepo {
    /**
     * Takes no arguments, so which user comes back is settled inside the service call. Its
     * explicit BaseResponse<UserInfoEntity> type pins the result: if the service's return type
     * changes, this line stops compiling instead of passing the change on to callers.
     */
    suspend fun getUserInfo(): BaseResponse<UserInfoEntity> =
        RetrofitClient.service.getUserInfo()

    /**
     * Passes userId to the service unchanged, with no check for an empty or blank id. It returns
     * the same BaseResponse<UserInfoEntity> shape as getUserInfo, so code that shows the current
     * user's profile can show another user's from this result too. Unlike most methods here, it
     * takes a single string rather than a parameter map.
     */
    suspend fun getOtherUserInfo(userId: String): BaseResponse<UserInfoEntity> =
        RetrofitClient.service.getOtherUserInfo(userId)

    //修改个人信息
    suspend fun postUpdateUserInfo(paramsMap: Map<String, String>) =
        RetrofitClient.service.postUpdateUserInfo(paramsMap)

    //我的证书列表
    suspend fun getCertificateList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<CertificateEntity>> =
        RetrofitClient.service.getCertificateList(paramsMap)

    //获取证书详情
    suspend fun getCertificateDetails(paramsMap: Map<String, String>): BaseResponse<CertificateEntity> =
        RetrofitClient.service.getCertificateDetails(paramsMap)

    //删除证书
    suspend fun getDeleteCertificate(certificateID: String) =
        RetrofitClient.service.getDeleteCertificate(certificateID)

    //保存证书
    suspend fun postCertificate(paramsMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.postCertificate(paramsMap)

    //添加长视频
    suspend fun postAddLongVideo(paramsMap: Map<String, String>) =
        RetrofitClient.service.postAddLongVideo(paramsMap)
    //我的视频列表
    suspend fun getMyVideoList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<VideoListEntity>> =
        RetrofitClient.service.getMyVideoList(paramsMap)

    //我的动态列表
    suspend fun getMyDynamicList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<DynamicItemEntity>> =
        RetrofitClient.service.getMyDynamicList(paramsMap)

    //获取是否有新消息
    suspend fun getNewMessage(): BaseResponse<Int> =
        RetrofitClient.service.getNewMessage()

    //消息中心
    suspend fun getMessageList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<DynamicMsgItemEntity>> =
        RetrofitClient.service.getMessageList(paramsMap)

    //关注
    suspend fun getFollowFriendList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<FollowItemEntity>> =
        RetrofitClient.service.getFollowFriendList(paramsMap)
    //获取专辑/课程列表
    suspend fun getHomeAlbumList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<HomeAlbumItemEntity>> =
        RetrofitClient.service.getHomeAlbumList(paramsMap)

    //获取课表
    suspend fun getHomeCourseList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<HomeCourseEntity>> =
        RetrofitClient.service.getHomeCourseList(paramsMap)

    //获取最新动态
    suspend fun getHomeDynamicList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<DynamicEntity>> =
        RetrofitClient.service.getHomeDynamicList(paramsMap)

    //获取视频列表
    suspend fun getHomeVideoList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<HomeVideoItemEntity>> =
        RetrofitClient.service.getHomeVideoList(paramsMap)

    //获取证书列表
    suspend fun getHomeCertificateList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<CertificateEntity>> =
        RetrofitClient.service.getHomeCertificateList(paramsMap)

    //删除动态
    suspend fun getDeleteDynamic(paramsMap: Map<String, String>) =
        RetrofitClient.service.getDeleteDynamic(paramsMap)

    //设置私密账号
    suspend fun getSetPrivateOpen(paramsMap: Map<String, String>) =
        RetrofitClient.service.getSetPrivateOpen(paramsMap)

    //获取黑名单列表
    suspend fun getBlackList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<BlackListItemEntity>> =
        RetrofitClient.service.getBlackList(paramsMap)

    //添加黑名单
    suspend fun addBlack(paramsMap: Map<String, String>) =
        RetrofitClient.service.addBlack(getRequestBody(paramsMap))

    //移除黑名单
    suspend fun getDeleteBlack(paramsMap: Map<String, String>) =
        RetrofitClient.service.getDeleteBlack(paramsMap)

    //发起实名认证
    suspend fun realNameInit(paramsMap: Map<String, String>) =
        RetrofitClient.service.initRealName(getRequestBody(paramsMap))

    //查询实名认证结果
    suspend fun queryRealNameResult(): BaseResponse<RealNameResultEntity> =
        RetrofitClient.service.queryRealName()

    //举报
    suspend fun postUserReport(paramsMap: Map<String, String>) =
        RetrofitClient.service.postUserReport(paramsMap)

    //获取个人信息隐私设置
    suspend fun getMessagePrivacySet(): BaseResponse<MsgSetEntity> =
        RetrofitClient.service.getMessagePrivacySet()

    //设置个人信息隐私
    suspend fun postSetMessagePrivacy(paramsMap: Map<String, String>) =
        RetrofitClient.service.postSetMessagePrivacy(paramsMap)

    //问题反馈类型
    suspend fun getProblemList() =
        RetrofitClient.service.getProblemList()

    //添加问题反馈
    suspend fun getAddFeedback(paramsMap: Map<String, String>) =
        RetrofitClient.service.postSaveFeedback(paramsMap)
    //删除专辑
    suspend fun getDeleteAlbum(paramsMap: Map<String, String>) =
        RetrofitClient.service.getDeleteAlbum(paramsMap)
}
