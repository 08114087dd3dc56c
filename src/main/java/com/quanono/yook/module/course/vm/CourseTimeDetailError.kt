/*
 * Error callback for the course-time detail query: maps the Int code and the captured response's
 * message to errorMsg via handlingApiExceptions.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.base.BaseResponse

class CourseTimeDetailError(
    private val model: CourseViewModel,
    private val result: BaseResponse<*>
) : (Int) -> Unit {

    override fun invoke(code: Int) {
        // 查询课节详情不成功
        model.errorMsg.value = model.handlingApiExceptions(code, result.message)
    }
}
