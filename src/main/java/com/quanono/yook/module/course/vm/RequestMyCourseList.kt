/*
 * Loads the user's course list for the given parameters on the IO dispatcher, then hands the
 * converted response and two callbacks to handlingHttpResponse.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取我的课程列表
 */
suspend fun CourseViewModel.requestMyCourseList(paramsMap: Map<String, String>) {
    val response = withContext(Dispatchers.IO) {
        repository.getMyCourseList(paramsMap)
    }

    handlingHttpResponse(
        convertHttpResponse(response),
        { myCourseListResult.value = response.data },
        { code: Int ->
            listErrMsg.value = handlingApiExceptions(code, response.message)
        }
    )
}
