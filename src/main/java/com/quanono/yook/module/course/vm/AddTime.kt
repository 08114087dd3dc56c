/*
 * Runs the repository's addTime request on the IO dispatcher, then lets the model route the
 * converted response to either addTimeResult or errorMsg.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addTime(model: CourseViewModel, paramsMap: Map<String, String>) {

    // withContext resumes on the caller's dispatcher, so the value writes below run there rather
    // than on IO.
    val result = withContext(Dispatchers.IO){

        model.repository.addTime(paramsMap)
    }
    val httpResponse = convertHttpResponse(result)
    model.handlingHttpResponse(
        httpResponse,
        {
            model.addTimeResult.value = result.data
        },
        { code: Int ->
            model.errorMsg.value = model.handlingApiExceptions(
                code,
                result.message)
        })
}
