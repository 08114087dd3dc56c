/*
 * Sends a SaveActiveEntity through the repository on Dispatchers.IO, then lets the view model
 * route the converted response to SaveActiveSuccess or SaveActiveFailure.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.activity.entity.SaveActiveEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveActiveHandler(
    internal val viewModel: ActivityViewModel,
    internal val entity: SaveActiveEntity
) {

    suspend fun execute() {
        // The request reads the entity through this handler, so the entity must be set before
        // execute is called.
        val response = withContext(Dispatchers.IO) {
            SaveActiveRequest(this@SaveActiveHandler).execute()
        }

        viewModel.handlingHttpResponse(
            response.convertHttpResponse(),
            SaveActiveSuccess(this, response),
            SaveActiveFailure(this, response)
        )
    }
}
