/*
 * Extension on MineViewModel that runs repository.getDeleteBlack on the IO dispatcher, then sends
 * the converted response either to deleteBlackResult or to errorMsg.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MineViewModel.getDeleteBlack(paramsMap : Map<String,String>){
    val result = withContext(Dispatchers.IO) { repository.getDeleteBlack(paramsMap) }
    // The success lambda ignores its argument and stores result.data from the outer response.
    result.convertHttpResponse()
        .handlingHttpResponse(
            { it ->
                deleteBlackResult.value = result.data
            },
            {it -> errorMsg.value = handlingApiExceptions(it, result.message) }
        )
}
