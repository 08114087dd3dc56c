/*
 * Runs repository.getLowerMyActive(paramsMap) on the IO dispatcher, then passes the converted
 * response to the model's handler, which turns an error code into errorMsg text.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LowerMyActiveCoroutine(
    private val model: ActivityViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend operator fun invoke() {
        // withContext resumes on the caller's dispatcher, and LiveData.value may only be set on
        // the main thread, so invoke needs a main-thread caller.
        val result = withContext(Dispatchers.IO) {
            model.repository.getLowerMyActive(paramsMap)
        }
        model.handlingHttpResponse(
            convertHttpResponse(result),
            {
            },
            { code ->
                model.errorMsg.value = model.handlingApiExceptions(code, result.message)
            })
    }
}
