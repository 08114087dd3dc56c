/*
 * Loads course-time details for courseId on IO, then passes the converted response to
 * handlingHttpResponse with success and error callbacks that each capture the raw response.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 代表查询课节详情
 *
 * @property model CourseViewModel
 * @property courseId 课程Id
 */
class CourseTimeDetailRequest(
    private val model: CourseViewModel,
    private val courseId: String
) {

    suspend operator fun invoke() {
        val response = withContext(Dispatchers.IO) {
            model.repository.getCourseDetailTime(courseId)
        }
        // The callbacks read from that capture, not from their arguments.
        model.handlingHttpResponse(response.convertHttpResponse(),
            // 成功
            CourseTimeDetailSuccess(model, response),
            // 出现错误
            CourseTimeDetailError(model, response))
    }
}
