package com.quanono.yook.utils.pay

/**
 * Both methods are called on the looper thread of AliOperateUtil's handler.
 */
interface OnAliResultCallback {
    /**
     * 授权或支付成功
     * @param resultStatus 结果状态码
     * @param obj 授权时为授权码，支付时为空
     */
    fun onSuccess(resultStatus: String,obj:Any?)

    /**
     * 授权或支付失败
     * @param s 结果状态码
     */
    fun onError(s: String)
}
