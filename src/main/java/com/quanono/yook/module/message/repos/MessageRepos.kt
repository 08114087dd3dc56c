/*
 * Forwards the message screens' requests to the shared Retrofit service and returns its typed
 * responses unchanged. They are suspend calls, so callers must run them in a coroutine. The list
 * and confirm calls pass their parameter maps straight through, and the system message call takes
 * no parameters.
 */
package com.quanono.yook.module.message.repos

import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.message.entity.ConfirmOrderListEntity
import com.quanono.yook.module.message.entity.SystemMsgEntity
import com.quanono.yook.net.RetrofitClient
import retrofit2.http.QueryMap

class MessageRepos {

    suspend fun getMsgConfirmOrderList(@QueryMap paramsMap: Map<String, String>): BaseResponse<BaseListResponse<ConfirmOrderListEntity>> {
        return RetrofitClient.service.getMsgConfirmOrderList(paramsMap)
    }

    suspend fun getMsgConfirmOrder(@QueryMap paramsMap: Map<String, String>): BaseResponse<Any> {
        return RetrofitClient.service.getMsgConfirmOrder(paramsMap)
    }

    suspend fun getSystemMessageList(): BaseResponse<List<SystemMsgEntity>> {
        return RetrofitClient.service.getSystemMessageList()
    }
}
