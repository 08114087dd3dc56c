/*
 * Loads the home course list on the IO dispatcher, then routes the raw result through the view
 * model's response handler with matching success and error callbacks.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeCourseListRequest(
    private val model: MineViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend operator fun invoke() {
        // Execution returns to the caller's dispatcher afterwards, where the callbacks assign
        // LiveData values directly.
        val getHomeCourseList = withContext(Dispatchers.IO){
            model.repository.getHomeCourseList(paramsMap)
        }

        val response = convertHttpResponse(getHomeCourseList)
        model.handlingHttpResponse(
            response = response,
            success = HomeCourseListSuccess(
                model,
                getHomeCourseList
            ),
            error = HomeCourseListError(
                model,
                getHomeCourseList
            )
        )
    }
}
