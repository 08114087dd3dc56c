package com.quanono.yook.module.activity.repos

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
import com.quanono.yook.net.RetrofitClient

/**
 * desc   : 活动相关仓库
 */
class ActivityRepo {

    /**
     * 获取活动分类列表
     */
    suspend fun getMainActiveTypeList(): BaseResponse<List<ActivityTypeEntity>> =
        RetrofitClient.service.getMainActiveTypeList()

    /**
     * 发布活动
     */
    suspend fun postSaveActive(entity: SaveActiveEntity): BaseResponse<Any> =
        RetrofitClient.service.postSaveActive(entity)

    /**
     * 发布活动
     */
    suspend fun postSaveActive2(paramsMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.postSaveActive2(paramsMap)

    /**
     * 获取我的活动列表
     */
    suspend fun getMyActiveList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<ActiveItemEntity>> =
        RetrofitClient.service.getMyActiveList(paramsMap)

    /**
     * 获取活动统计数量
     */
    suspend fun getStatisticsNumber(paramsMap: Map<String, String>): BaseResponse<StatisticsNumberEntity> =
        RetrofitClient.service.getStatisticsNumber(paramsMap)

    /**
     * 下架我的活动
     */
    suspend fun getLowerMyActive(paramsMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.getLowerMyActive(paramsMap)

    /**
     * 删除活动
     */
    suspend fun getDelActive(paramsMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.getDelActive(paramsMap)

    /**
     * 获取活动明细
     */
    suspend fun getActiveDetails(paramsMap: Map<String, String>): BaseResponse<ActiveDetailEntity> =
        RetrofitClient.service.getActiveDetails(paramsMap)

    /**
     * 收藏活动或取消
     */
    suspend fun getActiveCollectionOrCancel(paramsMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.getActiveCollectionOrCancel(paramsMap)

    /**
     * 获取活动列表
     */
    suspend fun getScreenActiveList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<HotActiveListEntity>> =
        RetrofitClient.service.getScreenActiveList(paramsMap)

    /**
     * 活动统计列表
     */
    suspend fun getStatisticsList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<ActiveStatisticsListEntity>> =
        RetrofitClient.service.getStatisticsList(paramsMap)

    /**
     * 导出活动统计列表
     */
    suspend fun getExportStatisticsList(paramsMap: Map<String, String>): BaseResponse<ExportStatisticsEntity> =
        RetrofitClient.service.getExportStatisticsList(paramsMap)

    /**
     * 加载修改活动详情
     */
    suspend fun getUpdateActiveDetails(paramsMap: Map<String, String>): BaseResponse<SaveActiveEntity> =
        RetrofitClient.service.getUpdateActiveDetails(paramsMap)
}
