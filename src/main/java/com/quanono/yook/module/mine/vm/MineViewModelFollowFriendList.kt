/*
 * Extension on MineViewModel that loads data through repository.getFollowFriendList on the IO
 * dispatcher and publishes it to followListResult, or an error to errorMsg.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MineViewModel.getFollowFriendList(paramsMap : Map<String,String>){
    val result = withContext(Dispatchers.IO) { repository.getFollowFriendList(paramsMap) }
    // followListResult is cast to MutableLiveData<Any?> so that result.data can be assigned to it;
    // the type argument is not checked at runtime.
    result.convertHttpResponse()
        .handlingHttpResponse(
            { it ->
                (followListResult as MutableLiveData<Any?>).value = result.data
            },
            {it -> errorMsg.value = handlingApiExceptions(it, result.message) }
        )
}
