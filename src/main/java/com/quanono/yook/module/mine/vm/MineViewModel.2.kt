package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quanono.yook.base.BaseListResponse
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

/**
 * Each public method starts one repository request in viewModelScope and publishes the reply to
 * its own LiveData. Pending requests are cancelled when the ViewModel is cleared. Any failure is
 * routed to errorMsg instead.
 */
class MineViewModel : CommonViewModel() {

    /**
     * 直接初始化依赖的数据仓库
     */
    internal val repository: MineRepo by lazy { MineRepo() }
    val userInfoResult = MutableLiveData<UserInfoEntity>()
    /**
     * This is kept apart from userInfoResult so that loading another user's profile never
     * overwrites the signed-in user's data.
     */
    val otherUserInfoResult = MutableLiveData<UserInfoEntity>()
    /**
     * Results typed Any? only signal that an action completed. Setting null still notifies
     * observers, so observers should treat any emission as completion rather than read it as data.
     */
    val updateUserInfoResult = MutableLiveData<Any?>()

    val delCertificateResult = MutableLiveData<Any?>()

    val newMessageResult = MutableLiveData<Int>()

    /**
     * Requests are not serialised, and a second call does not cancel the first. When two calls for
     * the same list overlap, the response that arrives last wins, which may not be the one
     * requested last.
     */
    val certificateList = MutableLiveData<BaseListResponse<CertificateEntity>>()

    val certificate = MutableLiveData<Any?>()

    val certificateDetail = MutableLiveData<CertificateEntity>()

    val longVideoResult = MutableLiveData<Any?>()

    val videoListResult = MutableLiveData<BaseListResponse<VideoListEntity>>()

    val dynamicListResult = MutableLiveData<BaseListResponse<DynamicItemEntity>>()

    val newMessageListResult = MutableLiveData<BaseListResponse<DynamicMsgItemEntity>>()

    val followListResult = MutableLiveData<BaseListResponse<FollowItemEntity>>()

    val homeCertificateListResult = MutableLiveData<BaseListResponse<CertificateEntity>>()

    val homeDynamicListResult = MutableLiveData<BaseListResponse<DynamicEntity>>()

    val homeVideoListResult = MutableLiveData<BaseListResponse<HomeVideoItemEntity>>()

    val homeAlbumListResult = MutableLiveData<BaseListResponse<HomeAlbumItemEntity>>()

    val homeCourseListResult = MutableLiveData<BaseListResponse<HomeCourseEntity>>()

    /**
     * LiveData keeps its last value, so an observer that attaches again, for example after a
     * configuration change, receives the previous action result again. Action handlers should
     * tolerate that repeat.
     */
    val delDynamicResult = MutableLiveData<Any?>()

    val setPrivateResult = MutableLiveData<Any?>()

    val blackListResult = MutableLiveData<BaseListResponse<BlackListItemEntity>>()

    val addBlackResult = MutableLiveData<Any?>()
    val deleteBlackResult = MutableLiveData<Any?>()
    val realNameInitResult = MutableLiveData<String?>()
    val realNameResult = MutableLiveData<RealNameResultEntity?>()

    val postUserReport = MutableLiveData<Any?>()

    val messagePrivacySet = MutableLiveData<MsgSetEntity>()
    val setMessagePrivacy = MutableLiveData<Any?>()
    val getProblemListResult = MutableLiveData<List<ProblemListEntity>>()

    val addFeedbackResult = MutableLiveData<Any?>()

    val getDeleteAlbumResult = MutableLiveData<Any?>()

    /**
     * Every request reports failure here, so observers cannot tell which call failed. A later
     * failure replaces an earlier message, and an inactive observer sees only the latest one.
     */
    val errorMsg = MutableLiveData<String>()
    val serviceErrMsg = MutableLiveData<String>()

    fun getUserInfo() {
        viewModelScope.safeLaunch({
            // Assigning .value is only allowed on the main thread, so this block must run on
            // viewModelScope's main dispatcher. postValue would be needed if it ran anywhere else.
            userInfoResult.value = repository.getUserInfo()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun postUpdateUserInfo(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            updateUserInfoResult.value = repository.postUpdateUserInfo(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }


    fun getCertificateList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            certificateList.value = repository.getCertificateList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }


    fun postCertificate(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            certificate.value = repository.postCertificate(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getCertificateDetails(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            certificateDetail.value = repository.getCertificateDetails(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }


    fun getOtherUserInfo(userId: String) {
        viewModelScope.safeLaunch({
            otherUserInfoResult.value = repository.getOtherUserInfo(userId)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun postAddLongVideo(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            longVideoResult.value = repository.postAddLongVideo(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * For example, if the list is requested with page 1 and then with page 2 before the first
     * reply returns, videoListResult may end up holding page 1.
     */
    fun getMyVideoList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            videoListResult.value = repository.getMyVideoList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getMyDynamicList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            dynamicListResult.value = repository.getMyDynamicList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * The id passed here is the only input. The outcome reaches observers through
     * delCertificateResult on success or through errorMsg on failure.
     */
    fun getDeleteCertificate(certificateID: String) {
        viewModelScope.safeLaunch({
            delCertificateResult.value = repository.getDeleteCertificate(certificateID)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getNewMessage() {
        viewModelScope.safeLaunch({
            newMessageResult.value = repository.getNewMessage()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getMessageList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            newMessageListResult.value = repository.getMessageList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getFollowFriendList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            followListResult.value = repository.getFollowFriendList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getHomeAlbumList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            homeAlbumListResult.value = repository.getHomeAlbumList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getHomeCertificateList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            homeCertificateListResult.value = repository.getHomeCertificateList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getHomeCourseList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            homeCourseListResult.value = repository.getHomeCourseList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getHomeDynamicList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            homeDynamicListResult.value = repository.getHomeDynamicList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getHomeVideoList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            homeVideoListResult.value = repository.getHomeVideoList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getDeleteDynamic(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            delDynamicResult.value = repository.getDeleteDynamic(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getSetPrivateOpen(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            setPrivateResult.value = repository.getSetPrivateOpen(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getBlackList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            blackListResult.value = repository.getBlackList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun addBlack(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            addBlackResult.value = repository.addBlack(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getDeleteBlack(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            deleteBlackResult.value = repository.getDeleteBlack(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * The init reply is a nullable String. Observers of realNameInitResult must handle a null
     * emission, just as they do for realNameResult after queryRealNameResult.
     */
    fun initRealName(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            realNameInitResult.value = repository.initRealName(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun queryRealNameResult() {
        viewModelScope.safeLaunch({
            realNameResult.value = repository.queryRealNameResult()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun postUserReport(paramsMap: Map<String, String>){
        viewModelScope.safeLaunch({
            postUserReport.value = repository.postUserReport(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun fetchMessagePrivacySet() {
        viewModelScope.safeLaunch({
            messagePrivacySet.value = repository.getMessagePrivacySet()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun postSetMessagePrivacy(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            setMessagePrivacy.value = repository.postSetMessagePrivacy(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * This call takes no parameters and replaces the whole list in getProblemListResult on each
     * success.
     */
    fun getProblemList(){
        viewModelScope.safeLaunch({
            getProblemListResult.value = repository.getProblemList()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getAddFeedback(paramsMap: Map<String, String>){
        viewModelScope.safeLaunch({
            addFeedbackResult.value = repository.getAddFeedback(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    fun getDeleteAlbum(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch({
            getDeleteAlbumResult.value = repository.getDeleteAlbum(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }
}
