/*
 * Loads the problem list on the IO dispatcher, then lets the view model send the data to
 * getProblemListResult or an error message to errorMsg.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetProblemListJob(val model: MineViewModel){
    suspend fun run(){
        val remote = withContext(Dispatchers.IO) {
            model.repository.getProblemList()
        }
        // The second lambda gets an error code and pairs it with the raw response's message to
        // build the error text.
        model.handlingHttpResponse(
            remote.convertHttpResponse(),
            { (model.getProblemListResult as MutableLiveData<Any?>).value = remote.data },
            { code -> model.errorMsg.value = model.handlingApiExceptions(code, remote.message) })
    }
}
