/*
 * Loads confirm-order lists, confirms an order and fetches system messages through MessageRepos,
 * then publishes each outcome to LiveData. Every request method follows the same path: it launches
 * in viewModelScope and runs the repository call on Dispatchers.IO. It then passes the converted
 * response to handlingHttpResponse, choosing between a success lambda and an API-failure lambda.
 * Each success goes to that method's own result LiveData, while failures all go to the shared
 * errorMsg.
 */
package com.quanono.yook.module.message.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.BaseViewModel
import com.quanono.yook.base.safeLaunch
import com.quanono.yook.module.message.entity.ConfirmOrderListEntity
import com.quanono.yook.module.message.entity.SystemMsgEntity
import com.quanono.yook.module.message.repos.MessageRepos
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageViewModel : BaseViewModel() {
    /**
     * Created on first use, so no repository exists until a request method runs.
     */
    private val repository by lazy { MessageRepos() }

    val ConfirmOrderListResult = MutableLiveData<BaseListResponse<ConfirmOrderListEntity>>()
    val ConfirmOrderResult = MutableLiveData<Any>()

    val SystemMsgResult = MutableLiveData<List<SystemMsgEntity>>()

    /**
     * Shared by all three requests, so an observer cannot tell which call failed.
     */
    val errorMsg = MutableLiveData<String>()

    fun getMsgConfirmOrderList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            // After withContext returns, code resumes on viewModelScope's main dispatcher, which
            // assigning .value below requires.
            val apiResponse = withContext(Dispatchers.IO) {
                repository.getMsgConfirmOrderList(paramsMap)
            }
            handlingHttpResponse(apiResponse.convertHttpResponse(), {
                ConfirmOrderListResult.value = apiResponse.data
            }, {
                // Combines the failure with the server-supplied message from the same response.
                errorMsg.value = handlingApiExceptions(it, apiResponse.message)
            })
        }, {
            // Thrown errors reach here through safeLaunch's second lambda instead of the
            // API-failure branch.
            errorMsg.value = handlingExceptions(it)
        })
    }

    fun getMsgConfirmOrder(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            val apiResponse = withContext(Dispatchers.IO) {
                repository.getMsgConfirmOrder(paramsMap)
            }
            handlingHttpResponse(apiResponse.convertHttpResponse(), {
                // Typed Any, so observers must cast whatever data the response carried.
                ConfirmOrderResult.value = apiResponse.data
            }, {
                errorMsg.value = handlingApiExceptions(it, apiResponse.message)
            })
        }, {
            errorMsg.value = handlingExceptions(it)
        })
    }

    fun getSystemMsg() {
        viewModelScope.safeLaunch({
            val apiResponse = withContext(Dispatchers.IO) {
                repository.getSystemMessageList()
            }
            handlingHttpResponse(apiResponse.convertHttpResponse(), {
                SystemMsgResult.value = apiResponse.data
            }, {
                errorMsg.value = handlingApiExceptions(it, apiResponse.message)
            })
        }, {
            errorMsg.value = handlingExceptions(it)
        })
    }
}
