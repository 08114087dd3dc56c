/*
 * Loads the home album list on the IO dispatcher, then routes the raw result through the view
 * model's response handler with matching success and error callbacks.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeAlbumListRequest(
    private val model: MineViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend operator fun invoke() {
        // Execution returns to the caller's dispatcher afterwards, where the callbacks assign
        // LiveData values directly.
        val getHomeAlbumList = withContext(Dispatchers.IO){
            model.repository.getHomeAlbumList(paramsMap)
        }

        val response = convertHttpResponse(getHomeAlbumList)
        model.handlingHttpResponse(
            response = response,
            success = HomeAlbumListSuccess(
                model,
                getHomeAlbumList
            ),
            error = HomeAlbumListError(
                model,
                getHomeAlbumList
            )
        )
    }
}
