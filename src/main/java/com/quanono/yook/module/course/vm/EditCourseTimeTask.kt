/*
 * Sends the course-time edit on the IO dispatcher, then hands the converted response to the view
 * model with blocks that publish the data or a translated error.
 */
package com.quanono.yook.module.course.vm

import com.quanono.yook.app.convertHttpResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EditCourseTimeTask(private val model: CourseViewModel, private val paramsMap: Map<String, String>) {

    suspend fun run() {
        val result = withContext(Dispatchers.IO) { model.repository.editCourseTime(paramsMap) }

        // The argument is ignored; the data comes from the captured result.
        val successBlock = { _: Any? ->
            model.editTimeResult.value = result.data
        }

        val failedBlock = { code: Int ->
            model.errorMsg.value = model.handlingApiExceptions(code, result.message)
        }

        model.handlingHttpResponse(result.convertHttpResponse(), successBlock, failedBlock)
    }

}
