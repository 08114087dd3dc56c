/*
 * Starts Alipay payment or authorization on a background thread and reports the outcome to an
 * OnAliResultCallback. pay and auth store the callback in a shared field, run the blocking SDK
 * call off the caller's thread, and post the result map as a Message to one Handler. The Handler
 * reads msg.what, wraps the map in PayResult or AuthResult, and calls onSuccess or onError.
 */
package com.quanono.yook.utils.pay

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.vondear.rxfeature.module.alipay.PayResult

object AliOperateUtil {
    private const val SDK_PAY_FLAG = 1
    private const val SDK_AUTH_FLAG = 2

    /**
     * Shared by pay and auth and overwritten on each call, so the handler reports to whichever
     * callback was set last.
     */
    private lateinit var onAliResultCallback: OnAliResultCallback

    /**
     * 调起支付宝进行支付
     */
    fun pay(
        activity: Activity,
        //由服务端使用私钥生成的支付宝app支付信息
        payInfo: String,
        //支付完成回调，回调后会自动检查支付结果
        callback: OnAliResultCallback
    ) {
        onAliResultCallback = callback
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread rather than the
        // caller's.
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            val result: MutableMap<String, String> = alipay.payV2(payInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)

        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * 调起支付宝授权
     */
    fun auth(activity: Activity, authInfo: String, callback: OnAliResultCallback) {
        onAliResultCallback = callback
        val authRunnable = Runnable {
            val alipay = AuthTask(activity)
            val result = alipay.authV2(authInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_AUTH_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val authThread = Thread(authRunnable)
        authThread.start()
    }

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that first
     * initializes this object, and callbacks run there.
     */
    private val mHandler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            SDK_PAY_FLAG -> {
                val result = msg.obj as Map<String?, String?>
                val payResult =
                    PayResult(result)
                payResult.getResult()
                val resultStatus = payResult.getResultStatus()

                // TextUtils.equals accepts null, so a missing status is not "9000" and goes to
                // onError.
                if (TextUtils.equals(resultStatus, "9000")) {
                    //支付成功,返回成功回调
                    onAliResultCallback.onSuccess(resultStatus,null)
                } else {
                    //支付失败
                    onAliResultCallback.onError(resultStatus)
                }
            }
            SDK_AUTH_FLAG -> {
                val result = msg.obj as Map<String?, String?>
                val authResult =
                    AuthResult(result, true)
                val resultStatus = authResult.getResultStatus()

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                if (resultStatus == "9000" && authResult.getResultCode() == "200") {
                    onAliResultCallback.onSuccess(resultStatus,authResult.getAuthCode())
                } else {
                    // 其他状态值则为授权失败
                    onAliResultCallback.onError(resultStatus!!)
                }
            }
        }
        // Returning false lets Handler also run its own handleMessage, which does nothing for a
        // plain Handler.
        false
    })

}
