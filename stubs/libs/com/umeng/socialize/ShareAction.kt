// Stand-in for com.umeng.socialize.ShareAction (not served here): there is no WeChat to share to,
// so share() answers on the main thread with onStart, then onError ("WeChat is not installed").
package com.umeng.socialize

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class ShareAction(@Suppress("UNUSED_PARAMETER") activity: Activity) {
    private var platform = SHARE_MEDIA.WEIXIN
    private var media: Any? = null
    private var callback: UMShareListener? = null

    fun setPlatform(platform: SHARE_MEDIA): ShareAction {
        this.platform = platform
        return this
    }

    fun withMedia(web: UMWeb): ShareAction {
        media = web
        return this
    }

    fun withMedia(image: UMImage): ShareAction {
        media = image
        return this
    }

    fun setCallback(listener: UMShareListener): ShareAction {
        callback = listener
        return this
    }

    fun share() {
        val listener = callback ?: return
        val target = platform
        Handler(Looper.getMainLooper()).post {
            listener.onStart(target)
            listener.onError(target, IllegalStateException("WeChat is not installed"))
        }
    }
}
