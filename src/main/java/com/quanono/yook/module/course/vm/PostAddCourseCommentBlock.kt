/*
 * Posts a course comment and routes the outcome into the view model's observable fields.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 功能 发布评论
 */
suspend fun CourseViewModel.postAddCourseCommentBlock(
    paramsMap: Map<String, String>
) {
    // Only the repository call runs on the IO dispatcher; the value assignments below run back on
    // the caller's context.
    val response =
        withContext(Dispatchers.IO) { repository.postAddCourseComment(paramsMap) }
    response.convertHttpResponse().handlingHttpResponse(
        {
            addCourseCommentResult.value = response.data
        }, {
            errorMsg.value = it.handlingApiExceptions(response.message)
        }
    )
}
