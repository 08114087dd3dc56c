/*
 * Error callback for the course-time list query: maps the Int code plus the captured response's
 * message to errorMsg through handlingApiExceptions.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.base.BaseResponse

class CourseTimeListError(
    private val model: CourseViewModel,
    private val result: BaseResponse<*>
) : (Int) -> Unit {

    override fun invoke(code: Int) {
        // 查询课节列表不成功

        model.errorMsg.value = model.handlingApiExceptions(code, result.message)
    }
}
