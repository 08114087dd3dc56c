/*
 * Posts long-video parameters on the IO dispatcher, then stores the response data in
 * longVideoResult or an error text in errorMsg.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MineViewModel.postAddLongVideoBlock(paramsMap: Map<String, String>) {
    val response = withContext(Dispatchers.IO) { repository.postAddLongVideo(paramsMap) }
    // On failure, msg and response.message both feed handlingApiExceptions.
    handlingHttpResponse(
        convertHttpResponse(response),
        { longVideoResult.value = response.data },
        { msg ->
            errorMsg.value = handlingApiExceptions(msg, response.message)
        }
    )
}
