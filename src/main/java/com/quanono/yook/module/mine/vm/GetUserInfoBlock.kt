/*
 * Loads user info on the IO dispatcher, then posts the data to userInfoResult or an error text to
 * errorMsg.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MineViewModel.getUserInfoBlock() {
    // withContext resumes on the caller's dispatcher before the response is handled.
    val response = withContext(Dispatchers.IO) { repository.getUserInfo() }
    handlingHttpResponse(
        convertHttpResponse(response),
        { userInfoResult.value = response.data },
        { msg ->
            errorMsg.value = handlingApiExceptions(msg, response.message)
        }
    )
}
