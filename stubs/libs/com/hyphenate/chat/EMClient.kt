// Stand-in for com.hyphenate.chat.EMClient (not served here): the chat service's entry point, with
// no server behind it. Conversations live in memory (EMChatManager); logout drops them and
// answers onSuccess at once.
package com.hyphenate.chat

import android.content.Context
import com.hyphenate.EMCallBack

class EMClient private constructor() {
    private val chatManager = EMChatManager()
    private var debugMode = false
    internal var currentUser: String? = null
    internal var options: EMOptions? = null

    internal fun init(context: Context, options: EMOptions) {
        this.options = options
    }

    fun chatManager(): EMChatManager = chatManager

    fun setDebugMode(debugMode: Boolean) {
        this.debugMode = debugMode
    }

    fun logout(unbindToken: Boolean, callback: EMCallBack) {
        currentUser = null
        chatManager.clear()
        callback.onSuccess()
    }

    companion object {
        private val instance = EMClient()

        @JvmStatic
        fun getInstance(): EMClient = instance
    }
}
