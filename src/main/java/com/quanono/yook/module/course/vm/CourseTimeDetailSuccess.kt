/*
 * Success callback for the course-time detail query, publishing the captured response's data to
 * courseDetailTimeResult.
 */
package com.quanono.yook.module.course.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.course.entity.CourseTimeShowEntity

class CourseTimeDetailSuccess(
    private val model: CourseViewModel,
    private val result: BaseResponse<List<CourseTimeShowEntity>>
) : (Any?) -> Unit {

    /**
     * The times argument is ignored; the value comes from result.
     */
    override fun invoke(times: Any?) {
        (model.courseDetailTimeResult as MutableLiveData).value = result.data
    }
}
