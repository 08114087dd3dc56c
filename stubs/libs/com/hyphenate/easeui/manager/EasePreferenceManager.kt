// Stand-in for com.hyphenate.easeui.manager.EasePreferenceManager (not served here): drafts of
// unsent chat text, per conversation, in shared preferences (needs EaseIM.init first).
package com.hyphenate.easeui.manager

import android.content.Context
import com.hyphenate.easeui.EaseIM

class EasePreferenceManager private constructor() {
    private val prefs
        get() = EaseIM.getInstance().context!!.getSharedPreferences("ease_preferences", Context.MODE_PRIVATE)

    fun saveUnSendMsgInfo(toChatUsername: String, content: String) {
        prefs.edit().putString("unsend_$toChatUsername", content).apply()
    }

    fun getUnSendMsgInfo(toChatUsername: String): String? = prefs.getString("unsend_$toChatUsername", "")

    companion object {
        private val instance = EasePreferenceManager()

        @JvmStatic
        fun getInstance(): EasePreferenceManager = instance
    }
}
