/*
 * Takes a course off the shelf by id on the IO dispatcher, then passes the converted response and
 * two callbacks to handlingHttpResponse.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 课程下架
 */
suspend fun CourseViewModel.requestOffShelfCourse(courseId: String) {
    val response = withContext(Dispatchers.IO) {
        repository.offShelfCourse(courseId)
    }

    // The first callback stores response.data in offShelfCourseResult; the second maps the code
    // and message into the shared errorMsg.
    handlingHttpResponse(
        convertHttpResponse(response),
        { offShelfCourseResult.value = response.data },
        { code: Int ->
            errorMsg.value = handlingApiExceptions(code, response.message)
        }
    )
}
