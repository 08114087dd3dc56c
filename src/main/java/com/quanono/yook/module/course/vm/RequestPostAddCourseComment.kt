/*
 * Posts a new course comment with the given parameters on the IO dispatcher, then passes the
 * converted response to handlingHttpResponse with PostAddCourseCommentSuccess and
 * PostAddCourseCommentError.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 添加课程评论
 */
suspend fun CourseViewModel.requestPostAddCourseComment(paramsMap: Map<String, String>) {
    // withContext suspends until the repository call returns, so the handlers run back on the
    // caller's context.
    val response = withContext(Dispatchers.IO) {
        repository.postAddCourseComment(paramsMap)
    }

    handlingHttpResponse(
        convertHttpResponse(response),
        PostAddCourseCommentSuccess(this, response),
        PostAddCourseCommentError(this, response)
    )
}
