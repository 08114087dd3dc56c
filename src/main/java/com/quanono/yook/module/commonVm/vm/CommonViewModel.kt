/*
 * Runs the server requests shared by many screens and publishes each outcome through LiveData that
 * the UI observes. Every public method follows one path: safeLaunch starts a coroutine in
 * viewModelScope, the matching CommonRepo call runs on Dispatchers.IO, and back in the calling
 * coroutine handlingApiResult gets two lambdas, one storing result.data in that method's own
 * LiveData and one writing a message to comErrMsg. Thrown exceptions reach the catch lambda, which
 * also writes comErrMsg, so all requests share one error stream and an observer cannot tell from
 * it which call failed. Calls are independent, and a later response overwrites an earlier value in
 * the same LiveData.
 */
package com.quanono.yook.module.commonVm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.BaseViewModel
import com.quanono.yook.base.safeLaunch
import com.quanono.yook.module.activity.entity.HotActiveListEntity
import com.quanono.yook.module.commonVm.entity.AllMsgEntity
import com.quanono.yook.module.commonVm.entity.PayResultEntity
import com.quanono.yook.module.commonVm.entity.SearchEntity
import com.quanono.yook.module.commonVm.repo.CommonRepo
import com.quanono.yook.module.course.entity.MyCourseListEntity
import com.quanono.yook.module.message.entity.YookSimpleUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 公共ViewModel
 **/
open class CommonViewModel : BaseViewModel() {

    /**
     * Built on first access by whichever request runs first, then reused by every method. It is
     * internal so that subclasses of this open class in the same module can make their own
     * repository calls through the same instance. Kotlin's default lazy is synchronized, so
     * concurrent first access still yields a single CommonRepo.
     */
    internal val commonRepo: CommonRepo by lazy {
        CommonRepo()
    }
    // 关注用户
    val followResult = MutableLiveData<Any?>()
    // 热门首页课程轮播
    val hotBannerCourseResult = MutableLiveData<BaseListResponse<MyCourseListEntity>>()
    // 热门首页活动轮播
    val hotBannerActiveResult = MutableLiveData<BaseListResponse<HotActiveListEntity>>()
    // 创建订单
    val createOrderResult = MutableLiveData<Any?>()
    // app支付
    val appPayResult = MutableLiveData<PayResultEntity?>()
    // 是否设置密码
    val isSetPasswordResult = MutableLiveData<Boolean?>()
    // 环信登录token
    val easeTokenResult = MutableLiveData<String?>()
    // 设备id绑定
    val pushDeviceIdResult = MutableLiveData<Any?>()
    // 设备id解绑
    val unbindDeviceIdResult = MutableLiveData<Any?>()
    // 根据用户id查询聊天用户
    val chatUserResult = MutableLiveData<YookSimpleUser?>()
    // 搜索
    val searchAllResult = MutableLiveData<BaseListResponse<SearchEntity>>()
    // 激活码
    val activePasswordResult = MutableLiveData<Any?>()
    // 获取消息条数
    val msgNumResult = MutableLiveData<Int?>()
    // 获取全部消息数
    val allMsgCountResult = MutableLiveData<AllMsgEntity?>()
    // 错误信息
    val comErrMsg = MutableLiveData<String?>()

    //关注用户
    fun followUser(paramsMap: Map<String, String>) {
        // Sends paramsMap to the repository unchanged. The success lambda writes result.data to
        // followResult, which followUserByMap also writes, so an observer sees the latest answer
        // from either call. The failure lambda passes both the handler's argument and the server's
        // result.message to handlingApiExceptions and posts what that returns.
        safeLaunch(
            viewModelScope,
            block = {
                val result = withContext(Dispatchers.IO) { commonRepo.followUser(paramsMap) }
                handlingApiResult(result,
                    { followResult.value = result.data },
                    { comErrMsg.value = handlingApiExceptions(it, result.message) })
            },
            catch = { e -> comErrMsg.value = handlingExceptions(e) }
        )
    }

    //关注用户
    fun followUserByMap(paramsMap: Map<String, String>) {
        // Same flow as followUser but through commonRepo.followUserByMap. The two share
        // followResult and comErrMsg, so if both are in flight, the response that arrives later
        // wins.
        safeLaunch(
            viewModelScope,
            block = {
                val result = withContext(Dispatchers.IO) { commonRepo.followUserByMap(paramsMap) }
                handlingApiResult(result,
                    { followResult.value = result.data },
                    { comErrMsg.value = handlingApiExceptions(it, result.message) })
            },
            catch = { e -> comErrMsg.value = handlingExceptions(e) }
        )
    }

    //热门首页课程轮播
    fun getHotBannerCourse(paramsMap: Map<String, String> = mapOf("page" to "1", "size" to "6")) {
        // With no argument it asks for page 1 with 6 items, both as strings. Passing a map
        // replaces these defaults entirely rather than merging with them, so a caller who sets
        // only page also drops size. The whole list response, not just its items, lands in
        // hotBannerCourseResult.
        safeLaunch(
            viewModelScope,
            block = {
                val result = withContext(Dispatchers.IO) { commonRepo.getHotBannerCourse(paramsMap) }
                handlingApiResult(result,
                    { hotBannerCourseResult.value = result.data },
                    { comErrMsg.value = handlingApiExceptions(it, result.message) })
            },
            catch = { e -> comErrMsg.value = handlingExceptions(e) }
        )
    }

    //热门首页活动轮播
    fun getHotBannerActive(paramsMap: Map<String, String> = mapOf("page" to "1", "size" to "6")) {
        // Same defaults and replacement rule as getHotBannerCourse; the list response goes to
        // hotBannerActiveResult.
        safeLaunch(
            viewModelScope,
            block = {
                val result = withContext(Dispatchers.IO) { commonRepo.getHotBannerActive(paramsMap) }
                handlingApiResult(result,
                    { hotBannerActiveResult.value = result.data },
                    { comErrMsg.value = handlingApiExceptions(it, result.message) })
            },
            catch = { e -> comErrMsg.value = handlingExceptions(e) }
        )
    }

    //创建订单
    fun createOrder(paramsMap: Map<String, String>) {
        // The order result is typed Any?, so observers must cast it themselves. The failure path
        // here writes only comErrMsg and never touches createOrderResult.
        safeLaunch(
            viewModelScope,
            block = {
                val result = withContext(Dispatchers.IO) { commonRepo.createOrder(paramsMap) }
                handlingApiResult(result,
                    { createOrderResult.value = result.data },
                    { comErrMsg.value = handlingApiExceptions(it, result.message) })
            },
            catch = { e -> comErrMsg.value = handlingExceptions(e) }
        )
    }

    //app支付
    fun appPay(paramsMap: Map<String, String>) {
        // Nothing in this class links this call to createOrder, so callers must put whatever order
        // data the request needs into paramsMap. appPayResult is typed nullable, so observers must
        // handle a null PayResultEntity.
        safeLaunch(
            viewModelScope,
            block = {
                // 请求在后台执行，结果回到当前协程处理
                val result = withContext(Dispatchers.IO) { commonRepo.appPay(paramsMap) }
                handlingApiResult(result,
                    { appPayResult.value = result.data },
                    { comErrMsg.value = handlingApiExceptions(it, result.message) })
            },
            catch = { e -> comErrMsg.value = handlingExceptions(e) }
        )
    }

    //是否设置密码
    fun isSetPassword() {
        // Takes no input. The nullable Boolean lets an observer tell a null answer apart from
        // false.
        safeLaunch(
            viewModelScope,
            block = {
                val result = withContext(Dispatchers.IO) { commonRepo.isSetPassword() }
                handlingApiResult(result,
                    { isSetPasswordResult.value = result.data },
                    { comErrMsg.value = handlingApiExceptions(it, result.message) })
            },
            catch = { e -> comErrMsg.value = handlingExceptions(e) }
        )
    }

    //环信登录token
    fun getEaseToken() {
        // Whatever result.data holds, null included, is stored in easeTokenResult as is, so
        // observers must check it before use.
        safeLaunch(
            viewModelScope,
            block = {
                val result = withContext(Dispatchers.IO) { commonRepo.getEaseToken() }
                handlingApiResult(result,
                    { easeTokenResult.value = result.data },
                    { comErrMsg.value = handlingApiExceptions(it, result.message) })
            },
            catch = { e -> comErrMsg.value = handlingExceptions(e) }
        )
    }

    //设备id绑定
    fun pushDeviceId(deviceId: String) {
        // deviceId is passed as a single string rather than in a map, and the untyped response
        // goes to pushDeviceIdResult.
        safeLaunch(
            viewModelScope,
            block = {
                val result = withContext(Dispatchers.IO) { commonRepo.pushDeviceId(deviceId) }
                handlingApiResult(result,
                    { pushDeviceIdResult.value = result.data },
                    { comErrMsg.value = handlingApiExceptions(it, result.message) })
            },
            catch = { e -> comErrMsg.value = handlingExceptions(e) }
        )
    }

    //设备id解绑
    fun unbindPushDeviceId(deviceId: String) {
        // Calls commonRepo.unbindDevice, whose name differs from this method's. Results go to
        // unbindDeviceIdResult, separate from pushDeviceIdResult, so bind and unbind outcomes can
        // be observed apart.
        safeLaunch(
            viewModelScope,
            block = {
                val result = withContext(Dispatchers.IO) { commonRepo.unbindDevice(deviceId) }
                handlingApiResult(result,
                    { unbindDeviceIdResult.value = result.data },
                    { comErrMsg.value = handlingApiExceptions(it, result.message) })
            },
            catch = { e -> comErrMsg.value = handlingExceptions(e) }
        )
    }

    //根据用户id查询聊天用户
    fun getChatUser(userId: String) {
        // userId is forwarded to getChatUserInfo. chatUserResult keeps only the latest lookup, so
        // overlapping lookups for different users overwrite each other in arrival order.
        safeLaunch(
            viewModelScope,
            block = {
                val result = withContext(Dispatchers.IO) { commonRepo.getChatUserInfo(userId) }
                handlingApiResult(result,
                    { chatUserResult.value = result.data },
                    { comErrMsg.value = handlingApiExceptions(it, result.message) })
            },
            catch = { e -> comErrMsg.value = handlingExceptions(e) }
        )
    }

    //搜索
    fun getSearchAll(paramsMap: Map<String, String>) {
        // The whole list response goes to searchAllResult. Nothing here cancels an earlier search,
        // so a slow earlier request can overwrite the results of a newer one.
        safeLaunch(
            viewModelScope,
            block = {
                val result = withContext(Dispatchers.IO) { commonRepo.getSearchAll(paramsMap) }
                handlingApiResult(result,
                    { searchAllResult.value = result.data },
                    { comErrMsg.value = handlingApiExceptions(it, result.message) })
            },
            catch = { e -> comErrMsg.value = handlingExceptions(e) }
        )
    }

    //获取激活码
    fun getActivePassword(paramsMap: Map<String, String>) {
        // The server's answer is typed Any? in activePasswordResult, so observers must cast it
        // themselves.
        safeLaunch(
            viewModelScope,
            block = {
                val result = withContext(Dispatchers.IO) { commonRepo.getActivePassword(paramsMap) }
                handlingApiResult(result,
                    { activePasswordResult.value = result.data },
                    { comErrMsg.value = handlingApiExceptions(it, result.message) })
            },
            catch = { e -> comErrMsg.value = handlingExceptions(e) }
        )
    }

    //获取消息条数
    fun getMsgNum() {
        // The count arrives as a nullable Int in msgNumResult, so observers must treat null
        // separately from zero.
        safeLaunch(
            viewModelScope,
            block = {
                val result = withContext(Dispatchers.IO) { commonRepo.getMsgNum() }
                handlingApiResult(result,
                    { msgNumResult.value = result.data },
                    { comErrMsg.value = handlingApiExceptions(it, result.message) })
            },
            catch = { e -> comErrMsg.value = handlingExceptions(e) }
        )
    }

    //获取全部消息数
    fun getAllMsgCount() {
        // Unlike getMsgNum, this fills allMsgCountResult with an AllMsgEntity rather than a single
        // Int, and the two can be refreshed independently.
        safeLaunch(
            viewModelScope,
            block = {
                val result = withContext(Dispatchers.IO) { commonRepo.getAllMsgCount() }
                handlingApiResult(result,
                    { allMsgCountResult.value = result.data },
                    { comErrMsg.value = handlingApiExceptions(it, result.message) })
            },
            catch = { e -> comErrMsg.value = handlingExceptions(e) }
        )
    }
}
