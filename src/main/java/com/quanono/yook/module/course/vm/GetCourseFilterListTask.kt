package com.quanono.yook.module.course.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches one page of the filtered course list; GetCourseFilterListSuccess and
 * GetCourseFilterListFailure publish the answer through model.
 */
class GetCourseFilterListTask(val model: CourseViewModel, private val paramsMap: Map<String, String>) {

    suspend fun run() {
        val result = withContext(Dispatchers.IO) { model.repository.courseFilterList(paramsMap) }
        model.handlingHttpResponse(result.convertHttpResponse(),
            GetCourseFilterListSuccess(this, result), GetCourseFilterListFailure(this, result))
    }
}
