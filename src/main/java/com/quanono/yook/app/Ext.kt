/*
 * Shared top-level helpers: no-op logging hooks, a toast shortcut, screen-size and resource
 * lookups, a compact count formatter, a form-encoded OkHttp body builder, and a mapper from
 * BaseResponse to Success or Failure. None of them keeps state between calls.
 */
package com.quanono.yook.app

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.constant.ApiConstants
import com.quanono.yook.net.Failure
import com.quanono.yook.net.HttpResponse
import com.quanono.yook.net.Success
import com.quanono.yook.utils.ToastyUtil
import com.vondear.rxtool.RxDataTool
import com.vondear.rxtool.RxTool
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URLEncoder

fun log(message: Any, tag: String = "Yook") {
    // Intentionally does nothing
}

fun loge(message: Any, tag: String = "Yook") {
    // Intentionally does nothing
}

fun toast(msg: String) {
    ToastyUtil.show(msg)
}

/**
 * Each read asks the window manager again through RxTool's application context, so RxTool must be
 * initialised before first use; the size is never cached.
 */
val displayWidth: Int
    get() {
        val dm = DisplayMetrics()
        val windowManager =
            RxTool.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

val displayHeight: Int
    get() {
        val dm = DisplayMetrics()
        val windowManager =
            RxTool.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }

fun Context.getCol(colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun Context.getDraw(drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableRes)
}

/**
 * Integer division drops the remainder before formatting, so 2500 becomes 2 and then "2k", and
 * 12345 becomes 1 and then "1w"; anything under 1000, negatives included, goes to RxDataTool
 * unchanged.
 */
fun dealNum(num: Int): String {
    return when {
        num < 1000 -> {
            val str = num.toString()
            RxDataTool.getRoundUp(str, 0)
        }
        num in 1000..9999 -> {
            val str = (num / 1000).toString()
            RxDataTool.getRoundUp(str, 0) + "k"
        }
        else -> {
            val str = (num / 10000).toString()
            RxDataTool.getRoundUp(str, 0) + "w"
        }
    }
}

fun getRequestBody(params: Map<String, String>): RequestBody {
    val sb = StringBuffer()
    //遍历hashmap
    if (0 != params.size) {
        // Keys and values are URL-encoded as UTF-8 in the map's iteration order, so {a=1, b=x y}
        // becomes "a=1&b=x+y"; an empty map gives an empty form body.
        for ((key, value) in params) {
            sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
                .append(URLEncoder.encode(value, "UTF-8")).append("&")
        }
    }
    // 去最后一个"&"
    val params = if (sb.isEmpty()) "" else sb.substring(0, sb.length - 1)
    return params
        .toRequestBody("application/x-www-form-urlencoded; charset=utf-8".toMediaTypeOrNull())
}

/**
 * getRequestBody called on the map.
 */
@JvmName("requestBodyOf")
fun Map<String, String>.getRequestBody(): RequestBody = getRequestBody(this)

/**
 * Only a code equal to ApiConstants.HTTP_SUCCESS yields Success with the data; any other code
 * yields Failure carrying that code, and the data is dropped.
 */
fun <T> BaseResponse<T>.convertHttpResponse(): HttpResponse {
    return if (this.code == ApiConstants.HTTP_SUCCESS) {
        Success(this.data)
    } else {
        Failure(this.code)
    }
}

/**
 * convertHttpResponse called with the response as its argument.
 */
@JvmName("convertResponse")
fun <T> convertHttpResponse(response: BaseResponse<T>): HttpResponse = response.convertHttpResponse()
