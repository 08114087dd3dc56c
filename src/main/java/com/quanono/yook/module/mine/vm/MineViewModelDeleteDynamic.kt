/*
 * Extension on MineViewModel that runs repository.getDeleteDynamic on the IO dispatcher, then
 * routes the converted response to delDynamicResult on success or errorMsg on failure.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MineViewModel.getDeleteDynamic(paramsMap : Map<String,String>){
    val result = withContext(Dispatchers.IO) { repository.getDeleteDynamic(paramsMap) }
    // Both lambdas read the outer result: its data on success, and its message alongside the
    // exception for handlingApiExceptions.
    result.convertHttpResponse()
        .handlingHttpResponse(
            { it ->
                delDynamicResult.value = result.data
            },
            {it -> errorMsg.value = handlingApiExceptions(it, result.message) }
        )
}
