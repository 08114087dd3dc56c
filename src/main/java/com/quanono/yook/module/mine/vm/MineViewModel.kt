/*
 * Runs the account screens' requests: each public method starts one coroutine with safeLaunch on
 * viewModelScope and hands the work to a helper. The helper may be a top-level function from this
 * package, a loader's load(), a job's run() or a request object called with (). Loader, job and
 * request objects get this ViewModel as a constructor argument. Every method's failure lambda
 * turns the caught value into text with handlingExceptions and writes it to errorMsg, so one
 * observer covers all requests. Only queryRealNameResult does its request inline.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.BaseViewModel
import com.quanono.yook.base.safeLaunch
import com.quanono.yook.module.commonVm.vm.CommonViewModel
import com.quanono.yook.module.home.entity.DynamicEntity
import com.quanono.yook.module.mine.entity.BlackListItemEntity
import com.quanono.yook.module.mine.entity.CertificateEntity
import com.quanono.yook.module.mine.entity.DynamicItemEntity
import com.quanono.yook.module.mine.entity.DynamicMsgItemEntity
import com.quanono.yook.module.mine.entity.FollowItemEntity
import com.quanono.yook.module.mine.entity.HomeAlbumItemEntity
import com.quanono.yook.module.mine.entity.HomeCourseEntity
import com.quanono.yook.module.mine.entity.HomeVideoItemEntity
import com.quanono.yook.module.mine.entity.MsgSetEntity
import com.quanono.yook.module.mine.entity.ProblemListEntity
import com.quanono.yook.module.mine.entity.RealNameResultEntity
import com.quanono.yook.module.mine.entity.UserInfoEntity
import com.quanono.yook.module.mine.entity.VideoListEntity
import com.quanono.yook.module.mine.repos.MineRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.quanono.yook.module.mine.vm.postUpdateUserInfo as postUpdateUserInfoRequest
import com.quanono.yook.module.mine.vm.getDeleteCertificate as deleteCertificateRequest
import com.quanono.yook.module.mine.vm.getFollowFriendList as followFriendListRequest
import com.quanono.yook.module.mine.vm.getDeleteDynamic as deleteDynamicRequest
import com.quanono.yook.module.mine.vm.postUserReport as userReportRequest
import com.quanono.yook.module.mine.vm.postSetMessagePrivacy as setMessagePrivacyRequest

/**
 * @Description: 账户、大赛入口tab，视图模型
 *
 * Each public method starts one repository request in viewModelScope and publishes the reply to
 * its own LiveData. Pending requests are cancelled when the ViewModel is cleared. Any failure is
 * routed to errorMsg instead.
 */
class MineViewModel : CommonViewModel() {

    /**
     * 直接初始化依赖的数据仓库
     */
   //仓库层
    internal val repository: MineRepo by lazy { MineRepo() }
    /**
     * Your own profile and another user's profile share a type but have separate holders, so
     * requests for one never update observers of the other.
     */
    val userInfoResult = MutableLiveData<UserInfoEntity>()
    val otherUserInfoResult = MutableLiveData<UserInfoEntity>()
    /**
     * Holders typed Any? take whatever the request supplies, null included, and this class never
     * reads them, so observers should not count on a body.
     */
    val updateUserInfoResult = MutableLiveData<Any?>()

    val delCertificateResult = MutableLiveData<Any?>()

    val newMessageResult = MutableLiveData<Int>()

    val certificateList = MutableLiveData<BaseListResponse<CertificateEntity>>()

    val certificate = MutableLiveData<Any?>()

    val certificateDetail = MutableLiveData<CertificateEntity>()

    val longVideoResult = MutableLiveData<Any?>()

    val videoListResult = MutableLiveData<BaseListResponse<VideoListEntity>>()

    val dynamicListResult = MutableLiveData<BaseListResponse<DynamicItemEntity>>()

    val newMessageListResult = MutableLiveData<BaseListResponse<DynamicMsgItemEntity>>()

    val followListResult = MutableLiveData<BaseListResponse<FollowItemEntity>>()

    /**
     * Same element type as certificateList but a separate holder, so the two certificate lists
     * update on their own.
     */
    val homeCertificateListResult = MutableLiveData<BaseListResponse<CertificateEntity>>()

    val homeDynamicListResult = MutableLiveData<BaseListResponse<DynamicEntity>>()

    val homeVideoListResult = MutableLiveData<BaseListResponse<HomeVideoItemEntity>>()

    val homeAlbumListResult = MutableLiveData<BaseListResponse<HomeAlbumItemEntity>>()

    val homeCourseListResult = MutableLiveData<BaseListResponse<HomeCourseEntity>>()

    val delDynamicResult = MutableLiveData<Any?>()

    val setPrivateResult = MutableLiveData<Any?>()

    val blackListResult = MutableLiveData<BaseListResponse<BlackListItemEntity>>()

    val addBlackResult = MutableLiveData<Any?>()
    val deleteBlackResult = MutableLiveData<Any?>()
    val realNameInitResult = MutableLiveData<String?>()
    //是否实名认证
    val realNameResult: MutableLiveData<RealNameResultEntity> by lazy { MutableLiveData<RealNameResultEntity>() }

    val postUserReport = MutableLiveData<Any?>()

    val messagePrivacySet = MutableLiveData<MsgSetEntity>()
    val setMessagePrivacy = MutableLiveData<Any?>()
    val getProblemListResult = MutableLiveData<List<ProblemListEntity>>()

    val addFeedbackResult = MutableLiveData<Any?>()

    val getDeleteAlbumResult = MutableLiveData<Any?>()

    /**
     * Every failure in this class lands here, and a later error replaces an earlier one. Because
     * LiveData keeps its last value, an observer attached later still gets the most recent
     * message.
     */
    val errorMsg = MutableLiveData<String>()
    val serviceErrMsg = MutableLiveData<String>()

    fun getUserInfo() {
        viewModelScope.safeLaunch({
            getUserInfoBlock()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * The call goes through the import alias for the top-level postUpdateUserInfo. Kotlin prefers
     * members, so an unaliased call here would resolve to this method and start it again instead
     * of sending the request. The same holds for every aliased call below.
     */
    fun postUpdateUserInfo(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            postUpdateUserInfoRequest(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }


    /**
     * A fresh CertificateListLoader is built on each call from this ViewModel and the map. Two
     * quick calls run two loaders side by side, and nothing here orders them or cancels the
     * earlier one.
     */
    fun getCertificateList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            CertificateListLoader(this@MineViewModel, paramsMap).load()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }


    fun postCertificate(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            postCertificateBlock(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getCertificateDetails(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            CertificateDetailsLoader(this@MineViewModel, paramsMap).load()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }


    /**
     * Takes a bare userId String instead of a map and hands it to GetOtherUserInfoJob together
     * with this ViewModel.
     */
    fun getOtherUserInfo(userId: String) {
        viewModelScope.safeLaunch({
            GetOtherUserInfoJob(this@MineViewModel, userId).run()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun postAddLongVideo(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            postAddLongVideoBlock(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getMyVideoList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            myVideoList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getMyDynamicList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            myDynamicList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * Takes a single certificate id instead of a params map and passes it unchanged to the aliased
     * top-level getDeleteCertificate.
     */
    fun getDeleteCertificate(certificateID: String) {
        viewModelScope.safeLaunch({
            deleteCertificateRequest(certificateID)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getNewMessage() {
        viewModelScope.safeLaunch({
            newMessage()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getMessageList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            messageList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getFollowFriendList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            followFriendListRequest(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getHomeAlbumList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            // The trailing () calls the request object's invoke operator, so the object is built
            // and run in one expression and this method does not keep it.
            HomeAlbumListRequest(this@MineViewModel, paramsMap)()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getHomeCertificateList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            HomeCertificateListRequest(this@MineViewModel, paramsMap)()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getHomeCourseList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            HomeCourseListRequest(this@MineViewModel, paramsMap)()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getHomeDynamicList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            homeDynamicList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getHomeVideoList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            homeVideoList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getDeleteDynamic(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            deleteDynamicRequest(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * Job-style helper: it is built with this ViewModel and the map, then run() is called inside
     * the launched coroutine, and its failures reach errorMsg like the rest.
     */
    fun getSetPrivateOpen(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            GetSetPrivateOpenJob(this@MineViewModel, paramsMap).run()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getBlackList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            getBlackListRequest(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun addBlack(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            addBlackRequest(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getDeleteBlack(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            DeleteBlackLoader(this@MineViewModel, paramsMap).load()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun initRealName(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            initRealNameBlock(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * The only method with its request inline. handlingHttpResponse checks the repository reply;
     * success publishes the reply's data to realNameResult, and an API error code becomes a
     * message in errorMsg.
     */
    fun queryRealNameResult() {
        viewModelScope.safeLaunch({
            // The repository call runs on Dispatchers.IO. withContext then returns to the
            // launching dispatcher before the LiveData writes below, which matters because setting
            // value needs the main thread.
            val response = withContext(Dispatchers.IO) { repository.queryRealNameResult() }
            // success reads response.data from the raw reply, not from the converted object, and
            // the error branch pairs the returned code with response.message.
            handlingHttpResponse(
                response = response.convertHttpResponse(),
                success = {
                    realNameResult.value = response.data
                },
                error = { code ->
                    errorMsg.value= handlingApiExceptions(code, response.message)
                }
            )
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun postUserReport(paramsMap: Map<String, String>){
        viewModelScope.safeLaunch({
            userReportRequest(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun fetchMessagePrivacySet() {
        viewModelScope.safeLaunch({
            messagePrivacySet()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun postSetMessagePrivacy(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            setMessagePrivacyRequest(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * The only request here that takes no input; GetProblemListJob needs just this ViewModel.
     */
    fun getProblemList(){
        viewModelScope.safeLaunch({
            GetProblemListJob(this@MineViewModel).run()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getAddFeedback(paramsMap: Map<String, String>){
        viewModelScope.safeLaunch({
            getAddFeedbackRequest(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * Loader-style like getDeleteBlack: a new DeleteAlbumLoader is built on each call, and its
     * failures go to errorMsg.
     */
    fun getDeleteAlbum(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            DeleteAlbumLoader(this@MineViewModel, paramsMap).load()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }
}
