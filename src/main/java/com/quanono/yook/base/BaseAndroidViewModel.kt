/*
 * Runs network work for screens and turns its outcomes into display text. request launches a
 * coroutine in viewModelScope that carries the handler from errorHandler, and runs the suspend
 * block in a child on Dispatchers.IO, so a throw in the block reaches onError.
 * handlingHttpResponse splits a HttpResponse into success data or a failure code.
 * handlingExceptions and handlingApiExceptions map thrown errors and server codes to messages.
 */
package com.quanono.yook.base

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.JsonParseException
import com.orhanobut.logger.Logger
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.app.toast
import com.quanono.yook.app.YookApplication
import com.quanono.yook.constant.HttpErrorConstants
import com.quanono.yook.net.Failure
import com.quanono.yook.net.HttpResponse
import com.quanono.yook.net.LoadState
import com.quanono.yook.net.Success
import com.quanono.yook.utils.ARouterUtil
import com.vondear.rxtool.RxTool

import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseAndroidViewModel(application: YookApplication) : AndroidViewModel(application), LifecycleObserver {
    val httpState: MutableLiveData<LoadState> = MutableLiveData()
    val errMsg: MutableLiveData<String> = MutableLiveData()

    /**
     * 获取网络数据
     * 非抛异常型函数，异常统一路由到onError参数，在onError里处理异常
     * @param onError 出错时触发的回调
     * @param execute 获取数据的方法，需为suspend方法
     */
    fun <T : Any> request(onError: (Throwable) -> Unit = {}, execute: suspend CoroutineScope.() -> T): Unit {
        // The handler sits on the root coroutine, and the IO child's exception propagates up to
        // it, which is where a CoroutineExceptionHandler takes effect.
        viewModelScope.launch(errorHandler(onError)) {
            launch(Dispatchers.IO) { // 在子线程执行
                // The block's return value is discarded, so results must be delivered from inside
                // execute.
                execute()
            }
        }
    }

    /**
     * 处理http请求的结果
     * @param response 请求的响应结果，该类型包含请求结果信息，如成功失败以及数据等
     * @param successBlock http响应成功，返回数据回调，该data类型[T]任由用户转换
     * @param failureBlock http响应失败回调
     */
    fun <T> handlingHttpResponse(response: HttpResponse, successBlock: (data: T) -> Unit, failureBlock: (code: Int) -> Unit): Unit {
        // The data is cast unchecked to T, so a wrong T fails only where the value is used; a
        // response that is neither Success nor Failure calls neither block.
        if (response is Success<*>) {
            successBlock(response.data as T)
        } else if (response is Failure) {
            failureBlock(response.code)
        }
    }

    /**
     * 处理网络异常
     */
    fun handlingExceptions(e: Throwable): String {
        // Maps the error type to a string resource: a SocketTimeoutException yields
        // R.string.socketTimeout_error, and any type not listed falls back to
        // R.string.network_error.
        val errMsg = when (e) {
            is CancellationException -> RxTool.getContext().getString(R.string.cancellation_error)
            is SocketTimeoutException -> RxTool.getContext().getString(R.string.socketTimeout_error)
            is JsonParseException -> RxTool.getContext().getString(R.string.jsonParseException_error)
            else -> RxTool.getContext().getString(R.string.network_error)
        }
        log(errMsg)
        return errMsg
    }

    /**
     * 处理服务器返回包含的异常
     */
    fun handlingApiExceptions(code: Int, message: String? = null): String {
        // Only the code equal to HttpErrorConstants.DEFAULT.code has side effects, a toast and
        // navigation to the /user/login route; other codes only return text.
        if(HttpErrorConstants.DEFAULT.code == code) {
            toast(HttpErrorConstants.DEFAULT.errorMsg)
            ARouterUtil.startActivity("/user/login")
        }
        // A non-null server message wins; otherwise the text is looked up by code.
        return message ?: HttpErrorConstants.valuesOf(code)
    }

    /**
     * 异常捕获器，将Coroutine的异常路由到用户手中
     * @param onError 异常回调函数
     */
    private fun errorHandler(onError: (Throwable) -> Unit): CoroutineExceptionHandler = object :
        CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Logs before forwarding, so the exception is recorded even when onError is the
            // default empty lambda.
            Logger.d(exception)
            onError(exception)
        }
    }
}
