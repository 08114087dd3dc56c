/*
 * Home-screen view model that fetches, publishes, comments on, likes, collects and reports
 * dynamics through HomeRepo and reports each outcome through LiveData. Every request method
 * follows one path: safeLaunch starts a coroutine in viewModelScope, the matching repository call
 * returns a response, convertHttpResponse wraps it for handlingHttpResponse, and the success
 * branch writes result.data to that request's own LiveData. API-level failures and thrown
 * exceptions both end as a string in the single shared errorMsg. The repository and errorMsg are
 * the only state shared between requests.
 */
package com.quanono.yook.module.home.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.safeLaunch
import com.quanono.yook.module.commonVm.vm.CommonViewModel
import com.quanono.yook.module.home.entity.DynamicComment
import com.quanono.yook.module.home.entity.DynamicEntity
import com.quanono.yook.module.home.repos.HomeRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Extends CommonViewModel, whose handlingHttpResponse, handlingApiExceptions and
 * handlingExceptions are called by every request method here.
 */
class HomeViewModel : CommonViewModel() {
    /**
     * Created by lazy on first access, so no repository exists until the first request method
     * runs, and every later call reuses the same instance.
     */
    internal val repository: HomeRepo by lazy {
        HomeRepoFactory()
    }

    /**
     * Each result LiveData is written only from its own method's success branch, so a failed
     * request leaves its previous value in place.
     */
    val nearbyDynamicResult = MutableLiveData<BaseListResponse<DynamicEntity>>()//附近动态列表
    val followDynamicResult = MutableLiveData<BaseListResponse<DynamicEntity>>()//关注动态列表
    val hotDynamicResult = MutableLiveData<BaseListResponse<DynamicEntity>>()//热门动态
    /**
     * The action results from here on are typed Any; they receive result.data only when the call
     * succeeds, so an emission tells observers that the action went through.
     */
    val publishDynamicResult = MutableLiveData<Any>()//发布动态
    val dynamicDetailResult = MutableLiveData<DynamicEntity>()//动态详情

    val dynamicCommentResult = MutableLiveData<BaseListResponse<DynamicComment>>()//动态评论
    val postCommentResult = MutableLiveData<Any>()//发表评论
    val delCommentResult = MutableLiveData<Any>()//删除评论
    val postLikeResult = MutableLiveData<Any>()//点赞动态
    val postCollectResult = MutableLiveData<Any>()//收藏动态
    val postDynamicReport = MutableLiveData<Any>()//举报动态

    /**
     * Shared by every request method, so observers cannot tell which call failed, and a later
     * failure replaces the message of an earlier one.
     */
    val errorMsg = MutableLiveData<String>()

    /**------------------------------------------------------------ 动态相关 ---------------------------------------------------------------*/
    // 获取附近的动态列表
    fun getNearByDynamicList(paramsMap: Map<String, String>) =
        safeLaunch(
            viewModelScope, {
                // The whole paramsMap is forwarded unchanged; this class neither checks nor adds
                // keys.
                val result = repository.getNearByDynamicList(paramsMap)
                // handlingHttpResponse picks the branch: the first lambda runs on success, the
                // second gets the API error that convertHttpResponse derived from the response.
                handlingHttpResponse(convertHttpResponse(result), {
                    this@HomeViewModel.nearbyDynamicResult.value = result.data
                }, {
                    // The server's own message from the response is passed along with the error,
                    // so the text shown can come from the backend.
                    this@HomeViewModel.errorMsg.value = handlingApiExceptions(it, result.message)
                })
            }, {
                // This lambda of safeLaunch handles exceptions thrown inside the coroutine, such
                // as a failing repository call, and turns them into a message instead of letting
                // them escape.
                this@HomeViewModel.errorMsg.value = handlingExceptions(it)
            })

    // 获取关注好友的动态列表
    fun getFollowDynamicList(paramsMap: Map<String, String>) =
        safeLaunch(
            viewModelScope, {
                val result = repository.getFollowDynamicList(paramsMap)
                handlingHttpResponse(convertHttpResponse(result), {
                    // Overwrites the whole list value; when a page is loaded, any merging with
                    // earlier pages has to happen in the observer.
                    this@HomeViewModel.followDynamicResult.value = result.data
                }, {
                    this@HomeViewModel.errorMsg.value = handlingApiExceptions(it, result.message)
                })
            }, {
                this@HomeViewModel.errorMsg.value = handlingExceptions(it)
            })

    // 获取热门的动态列表
    fun getHotDynamicList(paramsMap: Map<String, String>) =
        safeLaunch(
            viewModelScope, {
                // Same flow as the nearby list, but results go to hotDynamicResult.
                val result = repository.getHotDynamicList(paramsMap)
                handlingHttpResponse(convertHttpResponse(result), {
                    this@HomeViewModel.hotDynamicResult.value = result.data
                }, {
                    this@HomeViewModel.errorMsg.value = handlingApiExceptions(it, result.message)
                })
            }, {
                this@HomeViewModel.errorMsg.value = handlingExceptions(it)
            })

    // 发布动态
    fun publishDynamic(paramsMap: Map<String, String>) =
        safeLaunch(
            viewModelScope, {
                val result = repository.publishDynamic(paramsMap)
                handlingHttpResponse(convertHttpResponse(result), {
                    // Assigning LiveData.value must happen on the main thread, which is why these
                    // setters run inside the launched coroutine's callbacks rather than on a
                    // background thread.
                    this@HomeViewModel.publishDynamicResult.value = result.data
                }, {
                    this@HomeViewModel.errorMsg.value = handlingApiExceptions(it, result.message)
                })
            }, {
                this@HomeViewModel.errorMsg.value = handlingExceptions(it)
            })

    // 获取动态详情
    fun getDynamicDetail(paramsMap: Map<String, String>) =
        safeLaunch(
            viewModelScope, {
                val result = repository.getDynamicDetail(paramsMap)
                handlingHttpResponse(convertHttpResponse(result), {
                    // Holds a single DynamicEntity rather than a BaseListResponse, unlike the
                    // three feed lists.
                    this@HomeViewModel.dynamicDetailResult.value = result.data
                }, {
                    this@HomeViewModel.errorMsg.value = handlingApiExceptions(it, result.message)
                })
            }, {
                this@HomeViewModel.errorMsg.value = handlingExceptions(it)
            })

    /**------------------------------------------------------------ 评论相关 ---------------------------------------------------------------*/
    // 获取动态评论数据
    fun getDynamicComment(paramsMap: Map<String, String>) =
        safeLaunch(
            viewModelScope, {
                // Comments arrive as a BaseListResponse of DynamicComment, paged by whatever keys
                // the caller puts in paramsMap.
                val result = repository.getDynamicComment(paramsMap)
                handlingHttpResponse(convertHttpResponse(result), {
                    this@HomeViewModel.dynamicCommentResult.value = result.data
                }, {
                    this@HomeViewModel.errorMsg.value = handlingApiExceptions(it, result.message)
                })
            }, {
                this@HomeViewModel.errorMsg.value = handlingExceptions(it)
            })

    // 发表评论
    fun postComment(paramsMap: Map<String, String>) =
        safeLaunch(
            viewModelScope, {
                val result = repository.postComment(paramsMap)
                handlingHttpResponse(convertHttpResponse(result), {
                    this@HomeViewModel.postCommentResult.value = result.data
                }, {
                    this@HomeViewModel.errorMsg.value = handlingApiExceptions(it, result.message)
                })
            }, {
                this@HomeViewModel.errorMsg.value = handlingExceptions(it)
            })

    // 删除评论
    fun delComment(commentId: String) =
        safeLaunch(
            viewModelScope, {
                // Only this method moves the repository call onto Dispatchers.IO; when withContext
                // returns, the coroutine continues on its original dispatcher, where the LiveData
                // below is set.
                val result = withContext(Dispatchers.IO) {
                    repository.delComment(commentId)
                }
                // result is the value returned from the IO block, so the same success and error
                // handling as the other methods applies unchanged.
                handlingHttpResponse(convertHttpResponse(result), {
                    this@HomeViewModel.delCommentResult.value = result.data
                }, {
                    this@HomeViewModel.errorMsg.value = handlingApiExceptions(it, result.message)
                })
            }, {
                this@HomeViewModel.errorMsg.value = handlingExceptions(it)
            })

    /**------------------------------------------------------------ 动态点赞 ---------------------------------------------------------------*/

    fun postLikeDynamic(paramsMap: Map<String, String>) =
        safeLaunch(
            viewModelScope, {
                // Like, collect and report all follow the same flow, each writing to its own
                // Any-typed LiveData on success.
                val result = repository.postLikeDynamic(paramsMap)
                handlingHttpResponse(convertHttpResponse(result), {
                    this@HomeViewModel.postLikeResult.value = result.data
                }, {
                    this@HomeViewModel.errorMsg.value = handlingApiExceptions(it, result.message)
                })
            }, {
                this@HomeViewModel.errorMsg.value = handlingExceptions(it)
            })

    /**------------------------------------------------------------ 动态收藏 ---------------------------------------------------------------*/

    fun postCollectDynamic(paramsMap: Map<String, String>) =
        safeLaunch(
            viewModelScope, {
                val result = repository.postCollectDynamic(paramsMap)
                handlingHttpResponse(convertHttpResponse(result), {
                    this@HomeViewModel.postCollectResult.value = result.data
                }, {
                    this@HomeViewModel.errorMsg.value = handlingApiExceptions(it, result.message)
                })
            }, {
                this@HomeViewModel.errorMsg.value = handlingExceptions(it)
            })

    /**------------------------------------------------------------ 动态举报 ---------------------------------------------------------------*/
    fun postDynamicReport(paramsMap: Map<String, String>) =
        safeLaunch(
            viewModelScope, {
                val result = repository.postDynamicReport(paramsMap)
                handlingHttpResponse(convertHttpResponse(result), {
                    // This refers to the LiveData property postDynamicReport, not the method of
                    // the same name; Kotlin keeps properties and functions apart, so both can
                    // share the name.
                    this@HomeViewModel.postDynamicReport.value = result.data
                }, {
                    this@HomeViewModel.errorMsg.value = handlingApiExceptions(it, result.message)
                })
            }, {
                this@HomeViewModel.errorMsg.value = handlingExceptions(it)
            })


}
