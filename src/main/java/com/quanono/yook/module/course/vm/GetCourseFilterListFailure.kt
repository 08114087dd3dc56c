/*
 * A failure callback as a class: it maps an error code and the response message to errorMsg.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.base.BaseResponse

class GetCourseFilterListFailure(private val task: GetCourseFilterListTask, private val result: BaseResponse<*>) : (Int) -> Unit {
    override fun invoke(code: Int) {
        task.model.errorMsg.value = task.model.handlingApiExceptions(code, result.message)
    }
}
