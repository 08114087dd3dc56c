/*
 * A success callback as a class: it ignores its argument and publishes the stored response's data
 * to courseFilterListResult.
 */
package com.quanono.yook.module.course.vm

import androidx.lifecycle.MutableLiveData

import com.quanono.yook.base.BaseResponse

class GetCourseFilterListSuccess(private val task: GetCourseFilterListTask, private val result: BaseResponse<*>) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        (task.model.courseFilterListResult as MutableLiveData<Any?>).value = result.data
    }
}
