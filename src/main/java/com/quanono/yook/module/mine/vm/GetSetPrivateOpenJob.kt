/*
 * Sends the private-setting parameters on the IO dispatcher, then lets the view model send the
 * result to setPrivateResult or an error message to errorMsg.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetSetPrivateOpenJob(val model: MineViewModel, private val paramsMap:Map<String, String>){
    suspend fun run(){
        val remote = withContext(Dispatchers.IO) {
            model.repository.getSetPrivateOpen(paramsMap)
        }
        // Unlike the other jobs' result fields, setPrivateResult is assigned without a cast.
        model.handlingHttpResponse(
            remote.convertHttpResponse(),
            { model.setPrivateResult.value = remote.data },
            { code -> model.errorMsg.value = model.handlingApiExceptions(code, remote.message) })
    }
}
