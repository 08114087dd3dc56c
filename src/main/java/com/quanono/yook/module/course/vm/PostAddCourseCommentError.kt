/*
 * Maps an error code plus the captured response's message through handlingApiExceptions and stores
 * the resulting text in errorMsg.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.base.BaseResponse

internal class PostAddCourseCommentError(
    private val viewModel: CourseViewModel,
    private val response: BaseResponse<*>
) : (Int) -> Unit {

    override fun invoke(code: Int) {
        viewModel.errorMsg.value = viewModel.handlingApiExceptions(code, response.message)
    }
}
