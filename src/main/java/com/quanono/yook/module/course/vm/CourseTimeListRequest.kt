/*
 * Loads the course-time list for courseId on IO, then passes the converted response to
 * handlingHttpResponse with success and error callbacks that each capture the raw response.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 代表查询课节列表
 *
 * @property model CourseViewModel
 * @property courseId 课程Id
 */
class CourseTimeListRequest(
    private val model: CourseViewModel,
    private val courseId: String
) {

    suspend operator fun invoke() {
        val response = withContext(Dispatchers.IO) {
            model.repository.getCourseTimeList(courseId)
        }
        // The callbacks read from that capture, not from their arguments.
        model.handlingHttpResponse(response.convertHttpResponse(),
            // 成功
            CourseTimeListSuccess(model, response),
            // 出现错误
            CourseTimeListError(model, response))
    }
}
