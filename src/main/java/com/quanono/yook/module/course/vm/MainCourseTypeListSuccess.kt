/*
 * Success callback for the course-type list query; publishes the captured response's data to
 * courseTypeResult.
 */
package com.quanono.yook.module.course.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.base.BaseResponse

class MainCourseTypeListSuccess(
    private val model: CourseViewModel,
    private val result: BaseResponse<*>
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        // The star-typed result needs the unchecked Any? cast to be assigned.
        @Suppress("UNCHECKED_CAST")
        (model.courseTypeResult as MutableLiveData<Any?>).value = result.data
    }
}
