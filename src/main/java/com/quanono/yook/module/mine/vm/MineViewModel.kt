package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.base.BaseViewModel
import com.quanono.yook.module.mine.entity.RealNameResultEntity
import com.quanono.yook.module.mine.repos.MineRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @Description: 账户、大赛入口tab，视图模型
 */
class MineViewModel : BaseViewModel() {

    //是否实名认证
    val realNameResult: MutableLiveData<RealNameResultEntity> by lazy { MutableLiveData<RealNameResultEntity>() }

   //仓库层
    private val repository: MineRepo by lazy {
        MineRepo()
    }

    fun queryRealNameResult() {
        launch {
            // Only the request runs on Dispatchers.IO. The handling below resumes in the launch
            // context, where realNameResult.value is assigned.
            val response = withContext(Dispatchers.IO) { repository.queryRealNameResult() }
            // On success the response data is published. On error, realNameResult keeps its
            // previous value and errorMsg receives the message built from the code and the server
            // text.
            handlingHttpResponse(
                responseEntity = response.convertHttpResponse(),
                success = {
                    realNameResult.value = response.data
                },
                error = { code ->
                    errorMsg.value= handlingApiExceptions(code, response.message)
                }
            )
        }
    }
}
