/*
 * Success callback for the course-time list query, publishing the captured response's list of
 * CourseTimeEntity to courseTimeListResult.
 */
package com.quanono.yook.module.course.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.course.entity.CourseTimeEntity

class CourseTimeListSuccess(
    private val model: CourseViewModel,
    private val result: BaseResponse<List<CourseTimeEntity>>
) : (Any?) -> Unit {

    /**
     * The times argument is ignored.
     */
    override fun invoke(times: Any?) {
        (model.courseTimeListResult as MutableLiveData).value = result.data
    }
}
