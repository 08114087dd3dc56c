/*
 * Asks the repository to delete the course time for dateId on the IO dispatcher, then routes the
 * response to delCourseTimeResult or errorMsg.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun delCourseTime(model: CourseViewModel, dateId: String) {

    val result = withContext(Dispatchers.IO){

        model.repository.delCourseTime(dateId)
    }
    val httpResponse = convertHttpResponse(result)
    model.handlingHttpResponse(
        httpResponse,
        {
            // This branch leaves errorMsg untouched, so a message set by an earlier call stays in
            // place.
            model.delCourseTimeResult.value = result.data

        },
        { code: Int ->
            model.errorMsg.value = model.handlingApiExceptions(
                code,
                result.message)
        })
}
