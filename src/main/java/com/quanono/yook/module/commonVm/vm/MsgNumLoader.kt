/*
 * Fetches the message count on Dispatchers.IO and posts it to msgNumResult.
 */
package com.quanono.yook.module.commonVm.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class MsgNumLoader(private val viewModel: CommonViewModel) {

    suspend fun load() {
        val response = withContext(Dispatchers.IO) { viewModel.commonRepo.getMsgNum() }
        // Failures are ignored: the empty error handler leaves both msgNumResult and comErrMsg
        // unchanged, so observers keep the last count.
        viewModel.handlingHttpResponse(
            response = convertHttpResponse(response),
            success = { _: Any? -> (viewModel.msgNumResult as MutableLiveData).value = response.data },
            error = { }
        )
    }
}
