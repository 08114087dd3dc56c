/*
 * Function object that posts the data of a successful add-time response to addTimeResult; the
 * argument it is invoked with is ignored.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.base.BaseResponse

internal class AddTimeSuccessCallback(
        private val viewModel: CourseViewModel,
        private val response: BaseResponse<*>
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        viewModel.addTimeResult.value = response.data
    }

}
