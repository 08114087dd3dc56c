package com.quanono.yook.module.course.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.course.entity.CourseTimeShowEntity

class CourseTimeDetailSuccess(
    private val model: CourseViewModel,
    private val result: BaseResponse<List<CourseTimeShowEntity>>
) : (List<CourseTimeShowEntity>) -> Unit {

    /**
     * The times argument is ignored, and observers receive result.data from the stored response.
     */
    override fun invoke(times: List<CourseTimeShowEntity>) {
        (model.courseDetailTimeResult as MutableLiveData).value = result.data
    }
}
