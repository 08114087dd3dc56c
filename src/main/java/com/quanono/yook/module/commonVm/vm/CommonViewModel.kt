package com.quanono.yook.module.commonVm.vm

import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.module.commonVm.repo.CommonRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommonViewModel() : BaseViewModel() {

    /**
     * Created on the first request, not when the view model is built.
     */
    private val commonRepo: CommonRepo by lazy { CommonRepo() }

    //应用支付结果
    var appPayResult = mutableLiveDataOf<Any>()

    //创建订单信息
    var createOrderResult = mutableLiveEventOf<CreateOrderBean>()

    //订阅/取消订阅 博主
    var followResult = mutableLiveDataOf<String>()

    /**
     * 应用支付
     */
    fun appPay(paramsMap: MutableMap<String, Any>) =
        launch {
            // The repository call runs on Dispatchers.IO. The .value assignments below run after
            // withContext returns, back in launch's context, because LiveData.value must be set on
            // the main thread.
            val resultResponse = withContext(Dispatchers.IO) {
                commonRepo.appPay(paramsMap)
            }
            val value = convertHttpResponse(resultResponse)
            // The first lambda runs on success and publishes the response data. The second gets
            // the failure code and pairs it with the response's own message for comErrMsg.
            handlingHttpResponse(value, {
                appPayResult.value = resultResponse.data
            }, { code ->
                comErrMsg.value = handlingApiExceptions(code, resultResponse.message)
            })
        }

    /**
     * 创建订单信息
     */
    fun createOrder(paramsMap: MutableMap<String, Any>) =
        launch {
            val resultResponse = withContext(Dispatchers.IO) {
                commonRepo.createOrder(paramsMap)
            }
            val value = convertHttpResponse(resultResponse)
            handlingHttpResponse(value, {
                createOrderResult.value = resultResponse.data
            }, { code ->
                comErrMsg.value = handlingApiExceptions(code, resultResponse.message)
            })
        }

    /**
     * 订阅/取消订阅 博主
     */
    fun followUser(paramsMap: MutableMap<String, Any>) =
        launch {
            val resultResponse = withContext(Dispatchers.IO) {
                commonRepo.followUser(paramsMap)
            }
            val value = convertHttpResponse(resultResponse)
            handlingHttpResponse(value, {
                followResult.value = resultResponse.data
            }, { code ->
                comErrMsg.value = handlingApiExceptions(code, resultResponse.message)
            })
        }

    /**
     * 订阅/取消订阅 博主
     */
    fun followUserByMap(paramsMap: MutableMap<String, Any>) =
        launch {
            // Both follow calls publish to followResult, so an observer cannot tell which call
            // produced a given value.
            val resultResponse = withContext(Dispatchers.IO) {
                commonRepo.followUserByMap(paramsMap)
            }
            val value = convertHttpResponse(resultResponse)
            handlingHttpResponse(value, {
                followResult.value = resultResponse.data
            }, { code ->
                comErrMsg.value = handlingApiExceptions(code, resultResponse.message)
            })
        }

}
