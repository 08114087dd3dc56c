/*
 * Fetches updated activity details on Dispatchers.IO using a parameter map, then gives the
 * converted response to the view model's handler. Unlike the save handlers, its callbacks receive
 * the view model directly instead of this handler.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.base.BaseResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateActiveDetailsHandler(
    internal val viewModel: ActivityViewModel,
    internal val paramsMap: MutableMap<String, String>
) {

    suspend fun execute() {
        val response = withContext(Dispatchers.IO) {
            UpdateActiveDetailsRequest(this@UpdateActiveDetailsHandler).execute()
        }

        // The success and error callbacks both capture the response, so they can read its data or
        // message.
        viewModel.handlingHttpResponse(
            response.convertHttpResponse(),
            UpdateActiveDetailsSuccess(viewModel, response),
            UpdateActiveDetailsError(viewModel, response)
        )
    }
}
