/*
 * Stores the captured response's data in addCourseCommentResult; the argument passed to invoke is
 * ignored, so only the response supplies the value.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.base.BaseResponse

internal class PostAddCourseCommentSuccess(
    private val viewModel: CourseViewModel,
    private val response: BaseResponse<*>
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        viewModel.addCourseCommentResult.value = response.data
    }
}
