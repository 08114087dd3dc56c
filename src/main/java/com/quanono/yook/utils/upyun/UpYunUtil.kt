package com.quanono.yook.utils.upyun

import android.os.Handler
import android.os.Looper
import com.ypx.imagepicker.bean.ImageItem
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Uploads files to the UpYun storage service through its REST API (PUT /bucket/path) and hands
 * back the URL under which the CDN domain serves them. The system properties yook.upyun.url and
 * yook.upyun.domain name the API's bucket address and the domain.
 */
object UpYunUtil {
    private val apiUrl get() = System.getProperty("yook.upyun.url", "http://v0.api.upyun.com/yook")!!
    private val domain get() = System.getProperty("yook.upyun.domain", "http://yook.test.upcdn.net")!!
    private val client by lazy { OkHttpClient() }
    private val main = Handler(Looper.getMainLooper())

    fun formUpload(file: File, listener: UpYunCompleteListener) {
        Thread {
            val result = runCatching { upload(file) }
            main.post {
                result.fold({ listener.complete(it.url, it) }, { listener.fail(it.message ?: it.toString()) })
            }
        }.start()
    }

    fun formUploadFiles(items: List<ImageItem>, listener: UpYunFilesCompleteListener) =
        formUploadFilePaths(items.map { it.path }, listener)

    /**
     * Uploads the files one after another; the URLs come back in the same order.
     */
    fun formUploadFilePaths(paths: List<String>, listener: UpYunFilesCompleteListener) {
        Thread {
            val result = runCatching { paths.mapTo(ArrayList()) { upload(File(it)).url } }
            main.post {
                result.fold({ listener.complete(it) }, { listener.fail(it.message ?: it.toString()) })
            }
        }.start()
    }

    private fun upload(file: File): UpYunEntity {
        val day = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        val path = "/yook/$day/${UUID.randomUUID()}.${file.extension.ifEmpty { "jpg" }}"
        val request = Request.Builder().url(apiUrl + path).put(file.asRequestBody(null)).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("${response.code} ${response.message}")
            return UpYunEntity(response.code, "ok", domain + path)
        }
    }
}
