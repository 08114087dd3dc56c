/*
 * Submits a comment and routes the converted response to addCommentResult on success or to
 * errorMsg on failure.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SportViewModel.getAddComment(paramsMap: Map<String, String>){
    // The request runs on IO; setting the LiveData values waits until the coroutine is back in the
    // caller's context.
    val response = withContext(Dispatchers.IO) {
        repository.getAddComment(paramsMap)
    }
    //处理返回结果
    handlingHttpResponse(convertHttpResponse(response), success = {
        addCommentResult.value = response.data
    }, error = {
        errorMsg.value = handlingApiExceptions(it ,response.message)
    })
}
