/*
 * Declares suspend Retrofit calls that return the raw BaseResponse envelope. Callers convert it to
 * an outcome themselves.
 */
package com.quanono.yook.net

import com.quanono.yook.base.BaseResponse
import com.quanono.yook.constant.ApiChatConstants
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The chat and push branch of the API (ApiChatConstants.BASE_CHAT_URL).
 */
interface ChatApiService {
    @GET(ApiChatConstants.GET_EASE_TOKEN)
    suspend fun getEaseToken(): BaseResponse<String>

    /**
     * deviceId is sent as a URL query parameter, not in a request body, even though this is a
     * POST.
     */
    @POST(ApiChatConstants.PUSH_DEVICE_ID)
    suspend fun pushDeviceId(@Query("deviceId") deviceId: String): BaseResponse<Any>

    @POST(ApiChatConstants.UNBIND_DEVICE_ID)
    suspend fun unbindDeviceId(@Query("deviceId") deviceId: String): BaseResponse<Any>
}
