/*
 * Passes sport-module requests straight through to RetrofitClient.service, with one suspend method
 * for each service call of the same name. Callers build the query map, call from a coroutine, and
 * get the service's BaseResponse back unchanged. This class adds no mapping, caching or error
 * handling. Response bodies come in three shapes: a BaseListResponse of items, a plain list, or
 * Any where the body is not typed.
 */
package com.quanono.yook.module.sport.repos

import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.BaseResponse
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
import com.quanono.yook.net.RetrofitClient
import retrofit2.http.QueryMap

/**
 * Holds no fields, so any instance behaves the same as any other and calls share no state.
 */
class SportRepo {
    /**
     * 收藏列表
     */
    suspend fun getCollectList(@QueryMap paramsMap: Map<String, String>): BaseResponse<BaseListResponse<CollectListEntity>> {
        // The map is forwarded exactly as given; nothing is added or checked here, so an empty map
        // goes out empty.
        return RetrofitClient.service.getCollectList(paramsMap)
    }

    /**
     * 考勤列表
     */
    suspend fun getClockList(@QueryMap paramsMap: Map<String, String>): BaseResponse<MutableList<ClockItemEntity>> {
        // Unlike the BaseListResponse calls, the body is a bare MutableList inside BaseResponse,
        // so there is no list wrapper to unwrap.
        return RetrofitClient.service.getClockList(paramsMap)
    }

    /**
     * 考勤
     */
    suspend fun getClock(@QueryMap paramsMap: Map<String, String>): BaseResponse<Any> {
        // The body is typed Any, so callers can only rely on the BaseResponse envelope, not on a
        // typed payload.
        return RetrofitClient.service.getClock(paramsMap)
    }

    /**
     * 运动数据
     */
    suspend fun getMotionData(@QueryMap paramsMap: Map<String, String>): BaseResponse<MotionDataEntity> {
        return RetrofitClient.service.getMotionData(paramsMap)
    }

    /**
     * 徽章列表
     */
    suspend fun getMedalList(): BaseResponse<List<MedalListEntity>> {
        // There is no query map here; the request is whatever the service method builds on its
        // own.
        return RetrofitClient.service.getMedalList()
    }

    /**
     * 奖品详情
     */
    suspend fun getPrizeDetails(): BaseResponse<PrizeDetailsEntity> {
        return RetrofitClient.service.getPrizeDetails()
    }

    /**
     * 参与抽奖
     */
    suspend fun postParticipateLuckDraw(@QueryMap paramsMap: Map<String, String>): BaseResponse<Any> {
        return RetrofitClient.service.postParticipateLuckDraw(paramsMap)
    }

    /**
     * 抽奖码列表
     */
    suspend fun getLuckDrawCodeList(@QueryMap paramsMap: Map<String, String>): BaseResponse<MutableList<LuckDrawCodeItemEntity>> {
        // Returns a MutableList, so the caller can add or remove entries in the list it receives.
        return RetrofitClient.service.getLuckDrawCodeList(paramsMap)
    }

    /**
     * 积分明细
     */
    suspend fun getIntegralDetailedList(@QueryMap paramsMap: Map<String, String>): BaseResponse<BaseListResponse<IntegralItemEntity>> {
        // Items arrive wrapped twice, in BaseListResponse inside BaseResponse, and both levels
        // must be unwrapped to reach them.
        return RetrofitClient.service.getIntegralDetailedList(paramsMap)
    }

    /**
     * 周期列表
     */
    suspend fun getPreviousPeriodList(@QueryMap paramsMap: Map<String, String>): BaseResponse<BaseListResponse<PreviousPeriodItemEntity>> {
        return RetrofitClient.service.getPreviousPeriodList(paramsMap)
    }

    /**
     * 待确认列表
     */
    suspend fun getConfirmOrderList(@QueryMap paramsMap: Map<String, String>): BaseResponse<BaseListResponse<ToBeConfirmedEntity>> {
        return RetrofitClient.service.getConfirmOrderList(paramsMap)
    }

    /**
     * 待实施列表
     */
    suspend fun getConductList(@QueryMap paramsMap: Map<String, String>): BaseResponse<BaseListResponse<ToBeDoEntity>> {
        return RetrofitClient.service.getConductList(paramsMap)
    }

    /**
     * 待上课列表
     */
    suspend fun getTeachingList(@QueryMap paramsMap: Map<String, String>): BaseResponse<BaseListResponse<ToBeClassEntity>> {
        return RetrofitClient.service.getTeachingList(paramsMap)
    }

    /**
     * 待评价列表
     */
    suspend fun getEvaluateList(@QueryMap paramsMap: Map<String, String>): BaseResponse<BaseListResponse<EvaluateListEntity>> {
        return RetrofitClient.service.getEvaluateList(paramsMap)
    }

    /**
     * 取消订单
     */
    suspend fun postCancelOrder(@QueryMap paramsMap: Map<String, String>): BaseResponse<Any> {
        // As with the other Any-typed calls, only the BaseResponse envelope is typed on return.
        return RetrofitClient.service.postCancelOrder(paramsMap)
    }

    /**
     * 获取考勤地点
     */
    suspend fun getClockPlace(@QueryMap paramsMap: Map<String, String>): BaseResponse<ClockPlaceEntity> {
        return RetrofitClient.service.getClockPlace(paramsMap)
    }


    /**
     * 忘记打卡
     */
    suspend fun forgetClock(@QueryMap paramsMap: Map<String, String>): BaseResponse<Any> {
        // The service call is not wrapped in try/catch, so anything it throws leaves this suspend
        // function and reaches the calling coroutine.
        return RetrofitClient.service.forgetClock(paramsMap)
    }

    /**
     * 打卡历史
     */
    suspend fun getHistoryList(@QueryMap paramsMap: Map<String, String>): BaseResponse<BaseListResponse<HistoryListEntity>> {
        // The call shape is the same as the other list calls: the map goes in, and a
        // BaseListResponse of HistoryListEntity comes back inside BaseResponse.
        return RetrofitClient.service.getHistoryList(paramsMap)
    }

    /**
     * 申诉详情
     */
    suspend fun getComplaintDetails(@QueryMap paramsMap: Map<String, String>): BaseResponse<ComplainInfoEntity> {
        return RetrofitClient.service.getComplaintDetails(paramsMap)
    }

    /**
     * 落实结果
     */
    suspend fun getSaveComplaint(@QueryMap paramsMap: Map<String, String>): BaseResponse<Any> {
        return RetrofitClient.service.getSaveComplaint(paramsMap)
    }

    /**
     * 添加评价
     */
    suspend fun getAddComment(@QueryMap paramsMap: Map<String, String>): BaseResponse<Any> {
        return RetrofitClient.service.getAddComment(paramsMap)
    }

    /**
     * 评价详情
     */
    suspend fun getEvaluateDetails(@QueryMap paramsMap: Map<String, String>): BaseResponse<Any> {
        // Although this fetches details, the body is typed Any, so a caller has to convert it
        // itself before reading any fields.
        return RetrofitClient.service.getEvaluateDetails(paramsMap)
    }

    /**
     * 首页榜单
     */
    suspend fun getMotionList(type: String): BaseResponse<RankListEntity> {
        // This is the only method that takes a single String instead of a map; the type value is
        // handed to the service unchanged.
        return RetrofitClient.service.getMotionList(type)
    }
}
