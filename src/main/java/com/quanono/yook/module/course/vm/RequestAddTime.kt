package com.quanono.yook.module.course.vm

import com.quanono.yook.constant.ApiConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The repository call runs on IO. withContext then resumes in the caller's context, so the
 * callbacks publish from there and not from IO.
 */
private suspend fun requestAddTime(viewModel: CourseViewModel, paramsMap: Map<String, String>) =
        withContext(Dispatchers.IO) { viewModel.repository.addTime(paramsMap) }

// Sends the new time slot and publishes either the returned data or the API error.
internal fun CourseViewModel.addTimeBlock(paramsMap: Map<String, String>): suspend () -> Unit {
    return {
        val res = requestAddTime(this, paramsMap)
        // Only one of onSuccess and onFailure is called.
        if (res.code == ApiConstants.HTTP_SUCCESS) {
            AddTimeSuccessCallback(this, res)(res.data)
        } else {
            AddTimeFailureCallback(this, res)(res.code)
        }
    }
}
