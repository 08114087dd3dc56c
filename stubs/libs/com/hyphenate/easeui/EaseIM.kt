// Stand-in for com.hyphenate.easeui.EaseIM (not served here): sets up the chat stand-in (EMClient)
// and keeps the UI settings: avatar options and the user-profile provider.
package com.hyphenate.easeui

import android.annotation.SuppressLint
import android.content.Context
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions
import com.hyphenate.easeui.domain.EaseAvatarOptions
import com.hyphenate.easeui.provider.EaseUserProfileProvider

class EaseIM private constructor() {
    internal var context: Context? = null
    private var avatarOptions: EaseAvatarOptions? = null

    var userProvider: EaseUserProfileProvider? = null

    fun init(context: Context, options: EMOptions): Boolean {
        this.context = context.applicationContext
        EMClient.getInstance().init(context, options)
        return true
    }

    fun setAvatarOptions(avatarOptions: EaseAvatarOptions) {
        this.avatarOptions = avatarOptions
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private val instance = EaseIM()

        @JvmStatic
        fun getInstance(): EaseIM = instance
    }
}
