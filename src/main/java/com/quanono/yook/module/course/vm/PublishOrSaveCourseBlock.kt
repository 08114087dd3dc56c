/*
 * Sends a course entity to be published or saved, then stores the returned data in
 * publishOrSaveResult or an error message in errorMsg.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.module.course.entity.CourseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 功能发布或者保存课程
 */
suspend fun CourseViewModel.publishOrSaveCourseBlock(
    params: CourseEntity
) {
    val response = withContext(Dispatchers.IO) {
        repository.publishOrSaveCourse(
            params
        )
    }
    response.convertHttpResponse()
        .handlingHttpResponse(
            {
                publishOrSaveResult.value = response.data
            },
            {
                // The failure text is built from the exception together with the message carried
                // by the raw response.
                errorMsg.value = it.handlingApiExceptions(response.message)
            }
        )
}
