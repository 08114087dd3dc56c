// Stand-in for com.umeng.socialize.UMShareAPI (not served here): WeChat sign-in without WeChat.
// getPlatformInfo answers on the main thread: onStart, then onComplete with a user made from the
// system properties named umeng.user.<key> (keys as WeChat gives them: openid, unionid, name,
// gender, language, profile_image_url, province, city, ...), or, when umeng.user.openid is not
// set, onError as if WeChat were not installed.
package com.umeng.socialize

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.umeng.socialize.bean.SHARE_MEDIA

class UMShareAPI private constructor() {

    fun getPlatformInfo(activity: Activity, platform: SHARE_MEDIA, listener: UMAuthListener) {
        Handler(Looper.getMainLooper()).post {
            listener.onStart(platform)
            val user = HashMap<String, String>()
            for (name in System.getProperties().stringPropertyNames()) {
                if (name.startsWith(PREFIX)) user[name.substring(PREFIX.length)] = System.getProperty(name)
            }
            if (user.containsKey("openid")) {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, user)
            } else {
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, IllegalStateException("WeChat is not installed"))
            }
        }
    }

    companion object {
        private const val PREFIX = "umeng.user."
        private val instance = UMShareAPI()

        @JvmStatic
        fun get(@Suppress("UNUSED_PARAMETER") context: Context): UMShareAPI = instance
    }
}
