/*
 * Passes each home-feed request to RetrofitClient.service as a suspend call and returns the
 * service's response unchanged, with no caching or error handling here. The list, detail,
 * comment-list and report calls give the parameter map straight to the service. Publishing,
 * commenting, liking and collecting first pass the map through getRequestBody. Deleting a comment
 * sends only its id.
 */
package com.quanono.yook.module.home.repos

import com.quanono.yook.app.getRequestBody
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.home.entity.DynamicComment
import com.quanono.yook.module.home.entity.DynamicEntity
import com.quanono.yook.net.RetrofitClient

class HomeRepo {
    suspend fun getNearByDynamicList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<DynamicEntity>> =
        RetrofitClient.service.getNearByList(paramsMap)

    suspend fun getFollowDynamicList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<DynamicEntity>> =
        RetrofitClient.service.getFollowList(paramsMap)

    suspend fun getHotDynamicList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<DynamicEntity>> =
        RetrofitClient.service.getHotList(paramsMap)

    /**
     * The map goes through getRequestBody before the call, unlike the list and detail reads, which
     * send it as it is.
     */
    suspend fun publishDynamic(paramsMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.publishDynamic(getRequestBody(paramsMap))

    suspend fun getDynamicDetail(paramsMap: Map<String, String>): BaseResponse<DynamicEntity> =
        RetrofitClient.service.getDynamicDetail(paramsMap)

    suspend fun getDynamicComment(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<DynamicComment>> =
        RetrofitClient.service.getDynamicComment(paramsMap)

    suspend fun postComment(paramsMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.postComment(getRequestBody(paramsMap))

    /**
     * Takes a bare comment id rather than a parameter map, so callers pass the id string directly.
     */
    suspend fun delComment(commentId: String): BaseResponse<Any> =
        RetrofitClient.service.delComment(commentId)

    suspend fun postLikeDynamic(paramsMap:Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.postLikeDynamic(getRequestBody(paramsMap))

    suspend fun postCollectDynamic(paramsMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.postCollectDynamic(getRequestBody(paramsMap))

    /**
     * Unlike the other write calls, the report parameters reach the service as the raw map, not
     * through getRequestBody.
     */
    suspend fun postDynamicReport(paramsMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.postDynamicReport(paramsMap)
}
