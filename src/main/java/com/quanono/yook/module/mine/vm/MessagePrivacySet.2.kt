package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MineViewModel.messagePrivacySet() {
    val res = withContext(Dispatchers.IO) {
        repository.messagePrivacySet()
    }
    handlingHttpResponse(convertHttpResponse(res), {
            // Any nonzero data counts as enabled: 0 gives false, while 1 or 2 both give true.
            messagePrivacySetSuccess.value = res.data != 0
    }, {
        errorMsg.value = handlingApiExceptions(it,res.message)
    })
}
