/*
 * Loads the home certificate list on the IO dispatcher, then passes the raw result to the view
 * model's response handler alongside its certificate-specific success and error callbacks.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeCertificateListRequest(
    private val model: MineViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend operator fun invoke() {
        // Only the repository call runs on IO; the code after it resumes on the caller's
        // dispatcher, where the callbacks set LiveData values.
        val getHomeCertificateList = withContext(Dispatchers.IO){
            model.repository.getHomeCertificateList(paramsMap)
        }

        val response = convertHttpResponse(getHomeCertificateList)
        model.handlingHttpResponse(
            response = response,
            success = HomeCertificateListSuccess(
                model,
                getHomeCertificateList
            ),
            error = HomeCertificateListError(
                model,
                getHomeCertificateList
            )
        )
    }
}
