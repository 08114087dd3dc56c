/*
 * Requests deletion of the course with courseId through the repository on the IO dispatcher and
 * lets the model publish the data or an error message.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends the caller until the request finishes, and any exception from the repository call
 * propagates out of this function.
 */
suspend fun deleteCourse(model: CourseViewModel, courseId: String) {

    val result = withContext(Dispatchers.IO){

        model.repository.deleteCourse(courseId)
    }
    val httpResponse = convertHttpResponse(result)
    model.handlingHttpResponse(
        httpResponse,
        {
            model.deleteCourseResult.value = result.data

        },
        { code: Int ->
            model.errorMsg.value = model.handlingApiExceptions(
                code,
                result.message)
        })
}
