/*
 * Wraps one lazily created AMap location client. startLoc builds a fresh option and listener,
 * registers both and starts locating; the listener forwards each non-null result to
 * onCallbackListener as a success or as an error code and message. onlyStopLoc and startOnlyLoc
 * pause and resume the same client with whatever option and listener were last set, so startLoc
 * must run before startOnlyLoc. stopLoc stops the client and then destroys it.
 */
package com.quanono.yook.utils

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.quanono.yook.app.log

class LocationHelp(context: Context) {
    /**
     * Must be set before any result arrives, because both callbacks dereference it with !!.
     */
    var onCallbackListener: OnCallbackListener? = null

    // 声明mLocationClient对象
    private val mLocationClient: AMapLocationClient by lazy {
        AMapLocationClient(context)
    }

    /**
     * The defaults give a single SignIn-purpose fix. Passing isOnceLoc = false gives a result
     * every 10 seconds (interval) until the client is stopped. Each call replaces the previous
     * option and listener.
     */
    fun startLoc(
        purpose: AMapLocationClientOption.AMapLocationPurpose =
            AMapLocationClientOption.AMapLocationPurpose.SignIn, isOnceLoc: Boolean = true
    ) {
        val mLocationOption = AMapLocationClientOption().apply {
            // 需要地址信息
            isNeedAddress = true
            // 设置定位模式(这里选择高精度模式，会同时使用网络定位与GPS定位,优先返回最高精度的定位结果)
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            // 设置定位的场景，注意，默认不设置的情况下sdk会进行网络识别接口访问，以保证定位精度，
            // 如果应用传入该参数，则按照传入的场景执行，无需进行网络识别，但是相应的也不会获取到运营商等信息。
            locationPurpose = purpose
            // 设置SDK最长网络请求访问超时时间。单位毫秒
            httpTimeOut = 20 * 1000.toLong()
            // 设置是否单次定位
            isOnceLocation = isOnceLoc
            // 设置是否在单次定位时等待GPS更新信息，仅在高精度模式下有效，有可能因为室内或地下车库等原因无法定位成功，
            // 因此可选择在高精度单次定位的时候等待GPS结果，虽然不一定会成功，但有可能得到更精确的定位。
            isOnceLocationLatest = true
            // 设置定位间隔,单位毫秒
            interval = 10 * 1000.toLong()
        }

        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        // 设置定位监听
        mLocationClient.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?) {
                // A null result is dropped without calling either callback.
                if (null != location) {
                    // errorCode 0 means a usable fix. Any other value is logged and then reported
                    // through onLocError.
                    if (location.errorCode == 0) {
                        //定位成功回调信息，设置相关消息
                        onCallbackListener!!.onLocSuccess(location)
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息
                        log(
                            "location Error, ErrCode:" + location.errorCode + ",errorInfo:" + location.errorInfo
                        )
                        onCallbackListener!!.onLocError(location.errorCode, location.errorInfo)
                    }
                }
            }
        })
        // 启动定位
        mLocationClient.startLocation()
    }

    fun onlyStopLoc() {
        mLocationClient.stopLocation()
    }

    /**
     * Stops and then releases the client. onlyStopLoc is the call to use when locating should
     * resume later.
     */
    fun stopLoc() {
        mLocationClient.stopLocation()
        mLocationClient.onDestroy()
    }

    fun startOnlyLoc() {
        mLocationClient.startLocation()
    }

    interface OnCallbackListener {
        fun onLocSuccess(aMapLocation: AMapLocation)

        fun onLocError(errCode: Int, errMsg: String)
    }
}
