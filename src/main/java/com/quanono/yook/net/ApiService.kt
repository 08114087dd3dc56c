/*
 * Declares the app's HTTP endpoints as a Retrofit interface whose generated implementation turns
 * each suspend call into a request on a path relative to the client's base URL. Every method
 * returns a BaseResponse wrapper, and paged results nest a BaseListResponse inside it. Arguments
 * travel in one of four ways: a caller-built RequestBody, an entity the converter serializes
 * (CourseEntity, SaveActiveEntity), form fields via @FormUrlEncoded plus @FieldMap, or URL query
 * parameters via @Query or @QueryMap. Calls must run inside a coroutine, and failures surface as
 * thrown exceptions, such as HttpException for non-2xx replies and IOException for network errors,
 * instead of as a returned value.
 */
package com.quanono.yook.net

import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.activity.entity.ActiveDetailEntity
import com.quanono.yook.module.activity.entity.ActiveItemEntity
import com.quanono.yook.module.activity.entity.ActiveStatisticsListEntity
import com.quanono.yook.module.activity.entity.ActivityTypeEntity
import com.quanono.yook.module.activity.entity.ExportStatisticsEntity
import com.quanono.yook.module.activity.entity.HotActiveListEntity
import com.quanono.yook.module.activity.entity.SaveActiveEntity
import com.quanono.yook.module.activity.entity.StatisticsNumberEntity
import com.quanono.yook.module.commonVm.entity.AllMsgEntity
import com.quanono.yook.module.commonVm.entity.PayResultEntity
import com.quanono.yook.module.commonVm.entity.SearchEntity
import com.quanono.yook.module.course.entity.CourseCommentEntity
import com.quanono.yook.module.course.entity.CourseDetailEntity
import com.quanono.yook.module.course.entity.CourseEntity
import com.quanono.yook.module.course.entity.CourseTimeEntity
import com.quanono.yook.module.course.entity.CourseTimeShowEntity
import com.quanono.yook.module.course.entity.CourseTypeEntity
import com.quanono.yook.module.course.entity.MyCourseListEntity
import com.quanono.yook.module.home.entity.DynamicComment
import com.quanono.yook.module.home.entity.DynamicEntity
import com.quanono.yook.module.login.entity.LoginPwdEntity
import com.quanono.yook.module.login.entity.LoginSmsEntity
import com.quanono.yook.module.message.entity.ConfirmOrderListEntity
import com.quanono.yook.module.message.entity.SystemMsgEntity
import com.quanono.yook.module.message.entity.YookSimpleUser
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
import com.quanono.yook.module.sport.entity.ClockItemEntity
import com.quanono.yook.module.sport.entity.ClockPlaceEntity
import com.quanono.yook.module.sport.entity.CollectListEntity
import com.quanono.yook.module.sport.entity.ComplainInfoEntity
import com.quanono.yook.module.sport.entity.EvaluateListEntity
import com.quanono.yook.module.sport.entity.HistoryListEntity
import com.quanono.yook.module.sport.entity.IntegralItemEntity
import com.quanono.yook.module.sport.entity.LuckDrawCodeItemEntity
import com.quanono.yook.module.sport.entity.MedalListEntity
import com.quanono.yook.module.sport.entity.MotionDataEntity
import com.quanono.yook.module.sport.entity.PreviousPeriodItemEntity
import com.quanono.yook.module.sport.entity.PrizeDetailsEntity
import com.quanono.yook.module.sport.entity.RankListEntity
import com.quanono.yook.module.sport.entity.ToBeClassEntity
import com.quanono.yook.module.sport.entity.ToBeConfirmedEntity
import com.quanono.yook.module.sport.entity.ToBeDoEntity
import com.quanono.yook.module.wallet.entity.AliPayBindDetail
import com.quanono.yook.module.wallet.entity.IncomeListEntity
import com.quanono.yook.module.wallet.entity.WalletBalanceEntity
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {

    //首次保存用户信息
    @POST("user/saveUserInfo")
    suspend fun firstEditInfo(@Body body: RequestBody): BaseResponse<Any>

    //获取注册验证码
    @POST("auth/send-register-sms")
    suspend fun sendSms(@Body body: RequestBody): BaseResponse<Any>


    //验证 注册验证码
    @POST("common/verify-register-sms")
    suspend fun verifySms(@Body body: RequestBody): BaseResponse<Any>


    //密码登录
    @POST("auth/passwordLogin")
    suspend fun pwdLogin(@Body body: RequestBody): BaseResponse<LoginPwdEntity>


    //验证码登录
    @FormUrlEncoded
    @POST("auth/phoneLogin")
    suspend fun smsLogin(@FieldMap params: Map<String, String>): BaseResponse<LoginSmsEntity>

    //请求登录验证码接口
    @POST("common/send-register-sms")
    suspend fun sendSmsByLogin(@Body body: RequestBody): BaseResponse<Any>

    //绑定手机号码接口
    @POST("auth/bindPhone")
    suspend fun postLoginBindPhone(@QueryMap paramsMap: Map<String, String>):BaseResponse<LoginSmsEntity>

    //wx-chat 登录接口
    @POST("auth/wxLogin")
    suspend fun postWXLogin(@QueryMap paramsMap: Map<String, String>): BaseResponse<LoginPwdEntity>

    //用户信息查询
    @GET("user/userInfo")
    suspend fun getUserInfo(): BaseResponse<UserInfoEntity>

    //其他用户信息查询
    @GET("user/otherUserInfo")
    suspend fun getOtherUserInfo(@Query("userId") userId: String): BaseResponse<UserInfoEntity>

    //修改用户信息
    @POST("user/updateUserInfo")
    suspend fun postUpdateUserInfo(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //举报用户
    @POST("user/userReport")
    suspend fun postUserReport(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //用户认证申请信息查询
    @POST("user/queryInitialize")
    suspend fun queryRealName():BaseResponse<RealNameResultEntity>

    //实名认证初始化
    @POST("user/initInitialize")
    suspend fun initRealName(@Body body: RequestBody):BaseResponse<String>

    //资质证书查询
    @GET("certificate/certificateList")
    suspend fun getCertificateList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<CertificateEntity>>

    //添加/修改资质证书
    @POST("certificate/saveCertificate")
    suspend fun postCertificate(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //关注列表
    @GET("dynamic/followDynamicList")
    suspend fun getFollowList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<DynamicEntity>>

    //热门列表
    @GET("dynamic/hotDynamicList")
    suspend fun getHotList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<DynamicEntity>>

    //附近列表
    @GET("dynamic/nearbyDynamicList")
    suspend fun getNearByList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<DynamicEntity>>

    //评论动态
    @POST("dynamic/addDynamicComment")
    suspend fun postComment(@Body body: RequestBody):BaseResponse<Any>

    //举报动态
    @POST("dynamic/dynamicReport")
    suspend fun postDynamicReport(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //点赞动态
    @POST("dynamic/fabulousDynamic")
    suspend fun postLikeDynamic(@Body body: RequestBody):BaseResponse<Any>

    //收藏动态
    @POST("dynamic/collectionDynamic")
    suspend fun postCollectDynamic(@Body body: RequestBody):BaseResponse<Any>

    //活动类型查询
    @GET("active/mainActiveTypeList")
    suspend fun getMainActiveTypeList(): BaseResponse<List<ActivityTypeEntity>>

    //首页banner活动
    @GET("active/popularActiveList")
    suspend fun getActiveBanner(@QueryMap paramsMap: Map<String, String>): BaseResponse<BaseListResponse<HotActiveListEntity>>

    //热门活动列表
    @GET("active/popularActiveList")
    suspend fun getPopularActiveList(@QueryMap paramsMap: Map<String, String>): BaseResponse<Any>

    //活动列表查询
    @GET("active/screenActiveList")
    suspend fun getScreenActiveList(@QueryMap paramsMap: Map<String, String>): BaseResponse<BaseListResponse<HotActiveListEntity>>

    //我发布的动态查询
    @GET("user/myDynamic")
    suspend fun getMyDynamicList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<DynamicItemEntity>>


    //用户圈子动态查询
    @GET("user/homeDynamicList")
    suspend fun getHomeDynamicList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<DynamicEntity>>

    //消息评论列表
    @GET("user/messageList")
    suspend fun getMessageList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<DynamicMsgItemEntity>>

    //查看用户个人相册接口
    @GET("user/homeAlbumList")
    suspend fun getHomeAlbumList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<HomeAlbumItemEntity>>

    //查看用户资质认证接口
    @GET("user/homeCertificateList")
    suspend fun getHomeCertificateList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<CertificateEntity>>

    //查看用户个人视频接口
    @GET("user/homeVideoList")
    suspend fun getHomeVideoList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<HomeVideoItemEntity>>

    //查看用户详情课程
    @GET("user/homeCourseList")
    suspend fun getHomeCourseList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<HomeCourseEntity>>


    //删除个人相册
    @POST("user/deleteAlbum")
    suspend fun getDeleteAlbum(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //删除个人动态
    @GET("user/deleteDynamic")
    suspend fun getDeleteDynamic(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //收藏夹列表
    @GET("user/myCollection")
    suspend fun getCollectList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<CollectListEntity>>

    //关注，我的关注
    @GET("user/myFollowList")
    suspend fun getFollowFriendList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<FollowItemEntity>>

    //视频：我的视频列表
    @GET("video/myVideoList")
    suspend fun getMyVideoList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<VideoListEntity>>

    //打开关闭：是否允许别人查看我的
    @GET("user/setPrivateOpen")
    suspend fun getSetPrivateOpen(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //是否有新消息
    @GET("user/trueFalseNewMessage")
    suspend fun getNewMessage():BaseResponse<Int>


    //关注用户
    @POST("user/followUser")
    suspend fun followUser(@Body body: RequestBody):BaseResponse<Any>

    //上传长视频
    @POST("video/dynamicDetails")
    suspend fun postAddLongVideo(@QueryMap  paramsMap: Map<String, String>):BaseResponse<Any>

    //动态详情
    @GET("dynamic/dynamicDetails")
    suspend fun getDynamicDetail(@QueryMap paramsMap: Map<String, String>):BaseResponse<DynamicEntity>

    //动态评论列表
    @GET("dynamic/dynamicComment")
    suspend fun getDynamicComment(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<DynamicComment>>

    //发布动态
    @POST("dynamic/releaseDynamic")
    suspend fun publishDynamic(@Body body: RequestBody):BaseResponse<Any>

    //发布课程或保存
    @POST("course/saveCourse")
    suspend fun publishOrSaveCourse(@Body params: CourseEntity):BaseResponse<String>

    //查询课程类型
    @GET("course/mainCourseTypeList")
    suspend fun getCourseMainType(): BaseResponse<List<CourseTypeEntity>>

    //banner课程
    @GET("course/popularCourseList")
    suspend fun getCourseBanner(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<MyCourseListEntity>>

    //筛选课程
    @GET("course/screenCourseList")
    suspend fun getCourseFilterList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<MyCourseListEntity>>

    //点赞/收藏课程接口
    @POST("course/activeCollectionOrCancel")
    suspend fun courseCollect(@Body body: RequestBody):BaseResponse<Any>

    //我的课程列表查询
    @GET("course/myCourseList")
    suspend fun getMyCourseList(@QueryMap params: Map<String, String>):BaseResponse<BaseListResponse<MyCourseListEntity>>


    //课程详情
    @GET("course/courseDetials")
    suspend fun getCourseDetail(@Query("courseId") courseId: String): BaseResponse<CourseDetailEntity>

    //课程时间日历
    @GET("course/courseFreeDate")
    suspend fun getCourseDetailTime(@Query("courseId") courseId: String): BaseResponse<List<CourseTimeShowEntity>>

    //课程评论分页
    @GET("course/courseCommentList")
    suspend fun getCourseCommentList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<CourseCommentEntity>>

    //添加课程评论
    @POST("course/addCourseComment")
    suspend fun postAddCourseComment(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //查询该课程下所有时间
    @GET("course/courseDateList")
    suspend fun getCourseTimeList(@Query("courseId") courseId: String): BaseResponse<List<CourseTimeEntity>>

    //新增课程时间
    @POST("course/addCourseDate")
    suspend fun addTime(@Body body: RequestBody):BaseResponse<Any>

    //修改课程时间
    @POST("course/updateCourseDate")
    suspend fun editCourseTime(@Body body: RequestBody):BaseResponse<Any>

    //删除课程时间
    @POST("course/deleteCourseDate")
    suspend fun delCourseTime(@Query("dateId") dateId: String): BaseResponse<Any>

    //下架课程
    @POST("course/lowerCourse")
    suspend fun offShelfCourse(@Query("courseId") courseId: String): BaseResponse<Any>

    //删除上架课程
    @POST("course/deleteCourse")
    suspend fun deleteCourse(@Query("courseId") courseId: String): BaseResponse<Any>

    //查看我创建的活动
    @GET("active/myActiveList")
    suspend fun getMyActiveList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<ActiveItemEntity>>

    //查看活动搜索口令
    @GET("active/password")
    suspend fun getActivePassword(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //活动下架
    @GET("active/lowerMyActive")
    suspend fun getLowerMyActive(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //活动删除
    @GET("active/deleteMyActive")
    suspend fun getDelActive(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //导出统计
    @GET("active/exportStatisticsList")
    suspend fun getExportStatisticsList(@QueryMap paramsMap: Map<String, String>):BaseResponse<ExportStatisticsEntity>

    //保存修改活动
    @POST("active/saveActive")
    suspend fun postSaveActive2(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //点赞/收藏活动接口
    @POST("active/activeCollectionOrCancel")
    suspend fun getActiveCollectionOrCancel(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //保存修改活动
    @POST("active/saveActive")
    suspend fun postSaveActive(@Body entity: SaveActiveEntity):BaseResponse<Any>

    //获取活动修改信息
    @GET("active/activeDetails")
    suspend fun getUpdateActiveDetails(@QueryMap paramsMap: Map<String, String>):BaseResponse<SaveActiveEntity>

    //活动详情
    @GET("active/activeDetails")
    suspend fun getActiveDetails(@QueryMap paramsMap: Map<String, String>):BaseResponse<ActiveDetailEntity>

    //活动统计
    @GET("active/statisticsNumber")
    suspend fun getStatisticsNumber(@QueryMap paramsMap: Map<String, String>):BaseResponse<StatisticsNumberEntity>

    //查看参与活动人员
    @GET("active/statisticsList")
    suspend fun getStatisticsList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<ActiveStatisticsListEntity>>

    //密码验证
    @POST("set/passwordVerification")
    suspend fun getPasswordVerification(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //设置新密码
    @POST("set/setPassword")
    suspend fun getSetNewPassword(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //更新密码
    @POST("set/updatePassword")
    suspend fun getUpdatePassword(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //绑定新手机号码
    @POST("set/bindPhone")
    suspend fun getSetBindPhone(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //设置消息隐私
    @POST("set/setMessagePrivacy")
    suspend fun postSetMessagePrivacy(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //查看消息隐私
    @GET("set/messagePrivacySet")
    suspend fun getMessagePrivacySet():BaseResponse<MsgSetEntity>

    //已拉黑列表
    @GET("set/blackList")
    suspend fun getBlackList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<BlackListItemEntity>>

    //加入黑名单
    @POST("set/addBlack")
    suspend fun addBlack(@Body body: RequestBody):BaseResponse<Any>

    //移除黑名单
    @POST("set/deleteBlack")
    suspend fun getDeleteBlack(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //创建订单
    @POST("pay/createOrder")
    suspend fun createOrder(@Body body: RequestBody):BaseResponse<Any>

    //取消订单
    @POST("order/cancelOrder")
    suspend fun postCancelOrder(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //支付宝支付配置
    @POST("pay/appPay")
    suspend fun appPay(@QueryMap paramsMap: Map<String, String>):BaseResponse<PayResultEntity>

    //获取用户钱包使用的支付宝绑定信息
    @GET("wallet/walletDetails")
    suspend fun getAliPayBindDetail():BaseResponse<AliPayBindDetail>

    //钱包校验是否需要设置钱包授权密码
    @GET("wallet/isSetPassword")
    suspend fun isSetPassword():BaseResponse<Boolean>

    //更新新授权密码
    @POST("wallet/updateWalletPassword")
    suspend fun getUpdateWalletPassword(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //校验钱包密码
    @POST("wallet/verifPassword")
    suspend fun checkPwdBind(@Body body: RequestBody):BaseResponse<Any>

    //绑定支付宝
    @GET("wallet/bindAli")
    suspend fun bindAli(@Query("code") authCode: String):BaseResponse<Any>

    //解绑支付宝
    @GET("wallet/unbundling")
    suspend fun unbindAli(@Query("aliNumber") aliNumber: String):BaseResponse<Any>

    //课程收入金额
    @GET("wallet/income")
    suspend fun getIncome(@QueryMap paramsMap: Map<String, String>):BaseResponse<String>

    //课程收入列表
    @GET("wallet/incomeList")
    suspend fun getIncomeList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<IncomeListEntity>>

    //钱包余额
    @GET("wallet/balance")
    suspend fun getWalletBalance(@QueryMap paramsMap: Map<String, String>):BaseResponse<WalletBalanceEntity>

    //钱包提现
    @GET("wallet/withdrawal")
    suspend fun getWithdraw(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>


    //查询所有消息类型的最新消息
    @GET("message/newMessageCount")
    suspend fun getAllMsgCount():BaseResponse<AllMsgEntity>

    //订单确认列表
    @GET("message/cinfirmOtderList")
    suspend fun getMsgConfirmOrderList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<ConfirmOrderListEntity>>

    //确认订单，取消订单
    @GET("message/cinfirmOtderOrCancel")
    suspend fun getMsgConfirmOrder(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //系统消息列表
    @GET("message/messageList")
    suspend fun getSystemMessageList():BaseResponse<List<SystemMsgEntity>>

    //查看消息没有回复数量
    @GET("message/seeNumber")
    suspend fun getMsgNum():BaseResponse<Int>

    //添加评论
    @POST("motion/addComment")
    suspend fun getAddComment(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //删除评论
    @GET("dynamic/deleteComment")
    suspend fun delComment(@Query("commentId") commentId: String):BaseResponse<Any>

    //提交反馈
    @POST("feedback/saveFeedback")
    suspend fun postSaveFeedback(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //问题列表
    @GET("feedback/problemList")
    suspend fun getProblemList(): BaseResponse<List<ProblemListEntity>>

    //支付宝登录签名
    @GET("wallet/sign")
    suspend fun getSignAliLogin():BaseResponse<String>

    //证书详情
    @GET("certificate/certificateDetails")
    suspend fun getCertificateDetails(@QueryMap paramsMap: Map<String, String>):BaseResponse<CertificateEntity>

    //删除证书
    @GET("certificate/deleteCertificate")
    suspend fun getDeleteCertificate(@Query("id") certificateID: String):BaseResponse<Any>


    //获取聊天用户简单信息公共接口
    @GET("user/otherUserInfoForChat")
    suspend fun getChatUser(@Query("userId") userId: String):BaseResponse<YookSimpleUser>

    //运动列表
    @GET("motion/motionList")
    suspend fun getMotionList(@Query("type") type: String):BaseResponse<RankListEntity>

    //打卡
    @GET("clock/clock")
    suspend fun getClock(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //打卡列表
    @GET("clock/clockList")
    suspend fun getClockList(@QueryMap paramsMap: Map<String, String>):BaseResponse<MutableList<ClockItemEntity>>

    //打卡当前位置
    @GET("motion/cloclPlace")
    suspend fun getClockPlace(@QueryMap paramsMap: Map<String, String>):BaseResponse<ClockPlaceEntity>

    //历史打卡列表
    @GET("motion/historyList")
    suspend fun getHistoryList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<HistoryListEntity>>

    //不参加打卡
    @GET("motion/forgetClock")
    suspend fun forgetClock(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //待我处理
    @GET("motion/conductList")
    suspend fun getConductList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<ToBeDoEntity>>

    //待上课
    @GET("motion/teachingList")
    suspend fun getTeachingList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<ToBeClassEntity>>

    //待我确认
    @GET("motion/confirmOrderList")
    suspend fun getConfirmOrderList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<ToBeConfirmedEntity>>

    //评价列表
    @GET("motion/evaluateList")
    suspend fun getEvaluateList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<EvaluateListEntity>>

    //提交投诉
    @POST("motion/saveComplaint")
    suspend fun getSaveComplaint(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //获取投诉详情
    @GET("motion/complaintDetails")
    suspend fun getComplaintDetails(@QueryMap paramsMap: Map<String, String>):BaseResponse<ComplainInfoEntity>

    //查看勋章
    @GET("clock/medalList")
    suspend fun getMedalList():BaseResponse<List<MedalListEntity>>

    //查看上期中奖名单
    @GET("clock/previousPeriod")
    suspend fun getPreviousPeriodList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<PreviousPeriodItemEntity>>

    //本期幸运码
    @GET("clock/luckDrawCodeList")
    suspend fun getLuckDrawCodeList(@QueryMap paramsMap: Map<String, String>):BaseResponse<MutableList<LuckDrawCodeItemEntity>>

    //参与幸运抽奖
    @POST("clock/participateLuckDraw")
    suspend fun postParticipateLuckDraw(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //奖品详情
    @GET("clock/prizeDetails")
    suspend fun getPrizeDetails():BaseResponse<PrizeDetailsEntity>

    //积分-明细
    @GET("clock/integralDetailed")
    suspend fun getIntegralDetailedList(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<IntegralItemEntity>>

    //运动数据
    @GET("clock/motionData")
    suspend fun getMotionData(@QueryMap paramsMap: Map<String, String>):BaseResponse<MotionDataEntity>

    //评价详情
    @GET("motion/evaluateDetails")
    suspend fun getEvaluateDetails(@QueryMap paramsMap: Map<String, String>):BaseResponse<Any>

    //搜索
    @GET("search/all")
    suspend fun getSearchAll(@QueryMap paramsMap: Map<String, String>):BaseResponse<BaseListResponse<SearchEntity>>



}
