// Stand-in for com.umeng.socialize.PlatformConfig (not served here): keeps the WeChat keys; no
// WeChat is reached here.
package com.umeng.socialize

object PlatformConfig {
    private var weixinId: String? = null
    private var weixinSecret: String? = null
    private var fileProvider: String? = null

    @JvmStatic
    fun setWeixin(id: String, secret: String) {
        weixinId = id
        weixinSecret = secret
    }

    @JvmStatic
    fun setWXFileProvider(authority: String) {
        fileProvider = authority
    }
}
