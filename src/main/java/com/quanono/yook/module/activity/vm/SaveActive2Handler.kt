/*
 * Runs the SaveActive2 post off the main thread, then passes the converted response to the view
 * model along with success and failure callbacks built from that same response.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.base.BaseResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveActive2Handler(
    internal val viewModel: ActivityViewModel,
    internal val paramsMap: MutableMap<String, String>
) {

    suspend fun execute() {
        // withContext suspends until the request returns, so handlingHttpResponse runs back on the
        // caller's context.
        val response = withContext(Dispatchers.IO) {
            SaveActive2Request(this@SaveActive2Handler).execute()
        }

        viewModel.handlingHttpResponse(
            response.convertHttpResponse(),
            SaveActive2Success(this, response),
            SaveActive2Failure(this, response)
        )
    }
}
