/*
 * Loads another user's info by userId on the IO dispatcher, then lets the view model send success
 * data to otherUserInfoResult or an error message to errorMsg.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetOtherUserInfoJob(val model: MineViewModel, private val userId:String){
    suspend fun run(){
        val remote = withContext(Dispatchers.IO) {
            model.repository.getOtherUserInfo(userId)
        }
        // Setting LiveData.value requires the main thread, so run must be called from a coroutine
        // on the main thread.
        model.handlingHttpResponse(
            remote.convertHttpResponse(),
            { (model.otherUserInfoResult as MutableLiveData<Any?>).value = remote.data },
            { code -> model.errorMsg.value = model.handlingApiExceptions(code, remote.message) })
    }
}
