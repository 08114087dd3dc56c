/*
 * Loads the message count on the IO dispatcher and publishes its data to msgNumResult.
 */
package com.quanono.yook.module.commonVm.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取友球消息数
 */
suspend fun CommonViewModel.getMsgNum() {
    val response = withContext(Dispatchers.IO) {
        commonRepo.getMsgNum()
    }
    // The error branch is empty, so a failed request leaves msgNumResult unchanged and posts no
    // message.
    handlingHttpResponse(
        response.convertHttpResponse(),
        success = { msgNumResult.value = response.data },
        error = { }
    )
}
