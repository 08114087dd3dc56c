/*
 * Loads a chat user's info by userId on the IO dispatcher, then publishes the response data to
 * chatUserResult or an error message to comErrMsg.
 */
package com.quanono.yook.module.commonVm.vm

import com.quanono.yook.app.convertHttpResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommonViewModel.getChatUser(userId: String) {
    val response = withContext(Dispatchers.IO) {
        commonRepo.getChatUserInfo(userId)
    }
    handlingHttpResponse(
        response.convertHttpResponse(),
        { chatUserResult.value = response.data },
        { comErrMsg.value = handlingApiExceptions(it, response.message) }
    )
}
