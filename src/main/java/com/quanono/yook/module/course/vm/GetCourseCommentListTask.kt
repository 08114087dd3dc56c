/*
 * Fetches course comments on the IO dispatcher and passes the converted response to the view model
 * with success and failure blocks that write the data or an error message.
 */
package com.quanono.yook.module.course.vm

import androidx.lifecycle.MutableLiveData

import com.quanono.yook.app.convertHttpResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCourseCommentListTask(private val model: CourseViewModel, private val paramsMap: Map<String, String>) {

    suspend fun run() {
        // The blocks are built after withContext returns, so the LiveData writes happen on the
        // caller's context, not on IO.
        val result = withContext(Dispatchers.IO) { model.repository.getCourseCommentList(paramsMap) }

        val successBlock = { _: Any? ->
            // exposed as read-only LiveData, backed by a MutableLiveData
            (model.courseCommentListResult as MutableLiveData<Any?>).value = result.data
        }

        val failedBlock = { code: Int ->
            model.errorMsg.value = model.handlingApiExceptions(code, result.message)
        }

        model.handlingHttpResponse(result.convertHttpResponse(), successBlock, failedBlock)
    }

}
