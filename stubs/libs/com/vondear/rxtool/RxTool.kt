// Stand-in for com.vondear.rxtool.RxTool (not served here): keeps the application context for
// code that has no context of its own.
package com.vondear.rxtool

import android.annotation.SuppressLint
import android.content.Context

object RxTool {
    @SuppressLint("StaticFieldLeak")
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getContext(): Context =
        context ?: throw NullPointerException("should be initialized in application")
}
