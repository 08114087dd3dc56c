/*
 * Fetches the main course type list on the IO dispatcher, then hands the converted response and
 * two handler objects bound to this view model and response to handlingHttpResponse.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取大类课程分类
 */
suspend fun CourseViewModel.requestMainCourseTypeList() {
    val response = withContext(Dispatchers.IO) {
        repository.getMainCourseTypeList()
    }

    handlingHttpResponse(
        convertHttpResponse(response),
        MainCourseTypeListSuccess(this, response),
        MainCourseTypeListError(this, response)
    )
}
