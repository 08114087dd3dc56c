/*
 * Builds a User-Agent string from the WebView default, or from the JVM http.agent property if that
 * call throws, and escapes every character outside printable ASCII.
 */
package com.quanono.yook.utils

import android.webkit.WebSettings

import com.vondear.rxtool.RxTool

object HttpUtil {

    /**
     * 获取默认的UserAgent，非可打印ASCII字符转为\\uXXXX形式
     */
    val userAgent: String
        get() {
            var userAgent = ""
            try {
                userAgent = WebSettings.getDefaultUserAgent(RxTool.getContext())
            } catch (e: Exception) {
                userAgent = System.getProperty("http.agent")
            }

            val sb = StringBuffer()
            var i = 0
            val length = userAgent.length
            while (i < length) {
                val c = userAgent[i]
                if (c <= '\u001f' || c >= '\u007f') {
                    sb.append(String.format("\\u%04x", c.toInt()))
                } else {
                    sb.append(c)
                }
                i++
            }
            return sb.toString()
        }
}
