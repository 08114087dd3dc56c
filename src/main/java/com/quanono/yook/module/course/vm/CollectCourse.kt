/*
 * Sends a course-collect request through the repository on the IO dispatcher and has the model
 * publish the returned data or a mapped error message.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun collectCourse(model: CourseViewModel, paramsMap: Map<String, String>) {

    val result = withContext(Dispatchers.IO){

        model.repository.courseCollect(paramsMap)
    }
    // Only the converted response goes to handlingHttpResponse, while both lambdas read data and
    // message straight from result.
    val httpResponse = convertHttpResponse(result)
    model.handlingHttpResponse(
        httpResponse,
        {
            model.courseCollectResult.value = result.data

        },
        { code: Int ->
            model.errorMsg.value = model.handlingApiExceptions(
                code,
                result.message)
        })
}
