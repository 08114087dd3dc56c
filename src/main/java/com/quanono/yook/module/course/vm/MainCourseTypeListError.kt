/*
 * Error callback for the course-type list query: maps the Int code and the captured response's
 * message to errorMsg via handlingApiExceptions.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.base.BaseResponse

class MainCourseTypeListError(
    private val model: CourseViewModel,
    private val result: BaseResponse<*>
) : (Int) -> Unit {

    override fun invoke(code: Int) {
        // 查询课程类型列表不成功
        model.errorMsg.value = model.handlingApiExceptions(code, result.message)
    }
}
