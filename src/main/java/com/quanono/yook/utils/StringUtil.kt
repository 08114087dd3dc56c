/*
 * Small string helpers: one reads an asset file into a single string, one wraps an HTML fragment
 * in a page with a mobile viewport and images scaled to the screen width, and one checks whether
 * text contains CJK ideographs.
 */
package com.quanono.yook.utils

import android.content.Context

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.regex.Pattern

object StringUtil {
    /**
     * 将text文件中的json数据转为Str,assets目录下的json文件
     */
    fun getJsonStrFormAssets(context: Context, fileName: String): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = context.assets
            //json文件读取filename
            BufferedReader(InputStreamReader(
                assetManager.open(fileName))).use { bf ->

            var line: String? = null
            // Lines are appended without separators, so line breaks are dropped. This is harmless
            // for JSON but changes other text.
            while (bf.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
            }

        } catch (e: IOException) {
            // On a read or open failure, the text read so far is returned, which may be empty.
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    fun getHtmlTxt(bodyHtml: String): String {
        return ("<html><head><meta name=\"viewport\" "
                + "content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style></head>"
                + "<body>"
                + bodyHtml
                + "</body></html>")
    }

    fun isContainChinese(str: String?): Boolean {
        // The range U+4E00 to U+9FA5 covers common CJK ideographs. find() succeeds if any single
        // character is in it, and null gives false.
        val p = Pattern.compile("[\u4E00-\u9FA5]")
        if (str != null) {
            val m = p.matcher(str)
            return m.find()
        }
        return false
    }

}
