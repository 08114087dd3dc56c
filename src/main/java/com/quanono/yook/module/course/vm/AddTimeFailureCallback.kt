/*
 * Function object that turns a failed add-time response's code and message into error text and
 * posts it to the view model's errorMsg.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.base.BaseResponse

internal class AddTimeFailureCallback(
        private val viewModel: CourseViewModel,
        private val response: BaseResponse<*>
) : (Int) -> Unit {

    override fun invoke(p1: Int) {
        viewModel.errorMsg.value =
                viewModel.handlingApiExceptions(p1, response.message)
    }
}
