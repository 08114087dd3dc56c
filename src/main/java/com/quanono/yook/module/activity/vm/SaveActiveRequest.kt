/*
 * Posts the handler's SaveActiveEntity via the view model's repository and returns the untyped
 * response.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.base.BaseResponse

class SaveActiveRequest(private val handler: SaveActiveHandler) {

    suspend fun execute(): BaseResponse<Any> {
        return handler.viewModel.repository.postSaveActive(handler.entity)
    }
}
