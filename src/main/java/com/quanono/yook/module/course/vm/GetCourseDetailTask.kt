/*
 * Loads one course's detail by id on the IO dispatcher, then lets the view model's response
 * handler run blocks that store the data or an error text.
 */
package com.quanono.yook.module.course.vm

import androidx.lifecycle.MutableLiveData

import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.module.course.entity.CourseDetailEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCourseDetailTask(private val model: CourseViewModel, private val courseId: String) {

    suspend fun run() {
        val result = withContext(Dispatchers.IO) { model.repository.getCourseDetail(courseId) }

        val successBlock = { _: Any? ->
            (model.courseDetailResult as MutableLiveData<Any?>).value = result.data
        }

        val failedBlock = { code: Int ->
            model.errorMsg.value = model.handlingApiExceptions(code, result.message)
        }

        model.handlingHttpResponse(result.convertHttpResponse(), successBlock, failedBlock)
    }

}
