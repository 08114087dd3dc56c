/*
 * Posts a comment through the repository, then publishes either the returned data or an error
 * message.
 */
package com.quanono.yook.module.home.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发表评论
 */
suspend fun HomeViewModel.postComment(paramsMap: Map<String, String>) {
    // The repository call runs on the IO dispatcher, and the function then resumes in the caller's
    // context.
    val result = withContext(Dispatchers.IO) {
        repository.postComment(paramsMap)
    }
    handlingHttpResponse(convertHttpResponse(result), {
        postCommentResult.value = result.data
    }, {
        errorMsg.value = handlingApiExceptions(it, result.message)
    })
}
