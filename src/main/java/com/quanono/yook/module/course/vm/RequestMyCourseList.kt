package com.quanono.yook.module.course.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取我的课程列表
 */
suspend fun CourseViewModel.requestMyCourseList(paramsMap: Map<String, Any>) {
    // The fetch runs on IO, but setValue below runs after withContext returns, on the caller's
    // dispatcher.
    val response = withContext(Dispatchers.IO) {
        getRepository().getMyCourseList(paramsMap)
    }

    // List failures go to the list-specific message, not the shared error message.
    handlingHttpResponse(
        convertHttpResponse(response),
        { getMyCourseListResult().setValue(response.data) },
        { code: Int ->
            getListErrMsg().setValue(handlingApiExceptions(code, response.message))
        }
    )
}
