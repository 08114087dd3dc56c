// Stand-in for cn.jpush.android.api.JPushInterface (not served here): no push service here. The
// registration ID is made up once per install (random hex) and kept in shared preferences.
package cn.jpush.android.api

import android.content.Context
import java.util.UUID

object JPushInterface {
    private const val PREFS = "jpush_stand_in"
    private const val KEY_ID = "registration_id"

    @JvmStatic
    fun setDebugMode(@Suppress("UNUSED_PARAMETER") debug: Boolean) {
    }

    @JvmStatic
    fun init(context: Context) {
        getRegistrationID(context)
    }

    @JvmStatic
    fun getRegistrationID(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY_ID, null)?.let { return it }
        val id = UUID.randomUUID().toString().replace("-", "").substring(0, 19)
        prefs.edit().putString(KEY_ID, id).apply()
        return id
    }
}
