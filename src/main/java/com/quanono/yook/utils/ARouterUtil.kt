package com.quanono.yook.utils

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens the screen registered under an ARouter path, with extras where given. The app has no
 * interceptors, so navigation takes ARouter's green channel past them.
 */
object ARouterUtil {
    fun startActivity(path: String) {
        ARouter.getInstance().build(path).greenChannel().navigation()
    }

    fun startActivity(activity: Activity, path: String, requestCode: Int) {
        ARouter.getInstance().build(path).greenChannel().navigation(activity, requestCode)
    }

    /**
     * One extra: an Int stays an Int, anything else goes as its text.
     */
    fun startParameterActivity(path: String, key: String, value: Any?) {
        val postcard = ARouter.getInstance().build(path).greenChannel()
        if (value is Int) postcard.withInt(key, value) else postcard.withString(key, value?.toString())
        postcard.navigation()
    }

    fun startParamsActivity(path: String, bundle: Bundle) {
        ARouter.getInstance().build(path).greenChannel().with(bundle).navigation()
    }

    fun startParamsActivity(activity: Activity, path: String, bundle: Bundle, requestCode: Int) {
        ARouter.getInstance().build(path).greenChannel().with(bundle).navigation(activity, requestCode)
    }
}
