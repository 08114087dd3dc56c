/*
 * Builds one shared OkHttpClient and two Retrofit services on it. Each service is created lazily
 * on first use, and both parse JSON with Gson.
 */
package com.quanono.yook.net

import com.quanono.yook.constant.ApiChatConstants
import com.quanono.yook.constant.ApiConstants
import com.quanono.yook.utils.HttpUtil
import com.quanono.yook.utils.SpHelper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The API clients. Each request carries the stored token. The base URLs come from the system
 * properties yook.api.url and yook.chat.url, which default to the constants.
 */
object RetrofitClient {
    /**
     * The token is read from storage on each request, so a new login applies to the next call
     * without rebuilding the client. Connect and read timeouts are 15 seconds each.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("token", SpHelper.getSp("token", "") as String)
                        .header("User-Agent", HttpUtil.userAgent)
                        .build()
                )
            }
            .build()
    }

    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * The system property is read only on first access, so changing it later has no effect on this
     * service. Retrofit rejects a base URL that does not end in a slash.
     */
    val service: ApiService by lazy {
        retrofit(System.getProperty("yook.api.url", ApiConstants.BASE_URL)).create(ApiService::class.java)
    }

    val chatService: ChatApiService by lazy {
        retrofit(System.getProperty("yook.chat.url", ApiChatConstants.BASE_CHAT_URL)).create(ChatApiService::class.java)
    }
}
