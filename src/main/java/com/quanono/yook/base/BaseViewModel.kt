package com.quanono.yook.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParseException
import com.quanono.yook.R
import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.app.toast
import com.quanono.yook.constant.HttpErrorConstants
import com.quanono.yook.net.Failure
import com.quanono.yook.net.HttpResponse
import com.quanono.yook.net.Success
import com.quanono.yook.utils.ARouterUtil
import com.vondear.rxtool.RxTool
import kotlinx.coroutines.CoroutineScope
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * Base of the app's view models: requests run in viewModelScope (also this scope, for launch),
 * answers are split into success and API errors, thrown errors become a message.
 */
open class BaseViewModel : ViewModel(), LifecycleObserver, CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    val errMsg: MutableLiveData<String> = MutableLiveData()

    /**
     * Calls success with the data for a Success, error with the code for a Failure.
     */
    fun handlingHttpResponse(response: HttpResponse, success: (Any?) -> Unit, error: (Int) -> Unit) {
        when (response) {
            is Success<*> -> success(response.data)
            is Failure -> error(response.code)
        }
    }

    /**
     * handlingHttpResponse for a BaseResponse as it came.
     */
    fun handlingApiResult(response: BaseResponse<*>, success: (Any?) -> Unit, error: (Int) -> Unit) =
        handlingHttpResponse(response.convertHttpResponse(), success, error)

    @JvmName("handleResponse")
    fun HttpResponse.handlingHttpResponse(success: (Any?) -> Unit, other: (Int) -> Unit) =
        handlingHttpResponse(this, success, other)

    /**
     * The text for an exception thrown by a request.
     */
    fun handlingExceptions(e: Throwable): String = RxTool.getContext().getString(
        when (e) {
            is CancellationException -> R.string.cancellation_error
            is SocketTimeoutException -> R.string.socketTimeout_error
            is JsonParseException -> R.string.jsonParseException_error
            else -> R.string.network_error
        }
    )

    @JvmName("exceptionText")
    fun Throwable.handlingExceptions(): String = handlingExceptions(this)

    /**
     * The text for an API error code; the server's message wins. Code 5000 (not signed in) also
     * opens the login screen.
     */
    fun handlingApiExceptions(code: Int, message: String? = null): String {
        if (HttpErrorConstants.DEFAULT.code == code) {
            toast(HttpErrorConstants.DEFAULT.errorMsg)
            ARouterUtil.startActivity("/user/login")
        }
        return message ?: HttpErrorConstants.valuesOf(code)
    }

    @JvmName("apiExceptionText")
    fun Int.handlingApiExceptions(message: String?): String = handlingApiExceptions(this, message)
}
