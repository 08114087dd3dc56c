/*
 * Backs screens that fetch lists and details and send submissions, with each public method taking
 * the caller's parameters and starting one coroutine in viewModelScope through safeLaunch. Inside
 * the block, the method either calls a helper directly or builds a request or loader object around
 * this view model and runs it with load() or execute(). The second lambda passed to safeLaunch is
 * the failure branch. There, handlingExceptions turns its argument into text that every method
 * writes to the same errorMsg field. Because of this shared state, the reply fields and errorMsg
 * are what screens should observe, not return values.
 */
package com.quanono.yook.module.sport.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.safeLaunch
import com.quanono.yook.module.commonVm.vm.CommonViewModel
import com.quanono.yook.module.mine.entity.UserInfoEntity
import com.quanono.yook.module.sport.entity.ClockItemEntity
import com.quanono.yook.module.sport.entity.ClockPlaceEntity
import com.quanono.yook.module.sport.entity.CollectListEntity
import com.quanono.yook.module.sport.entity.ComplainInfoEntity
import com.quanono.yook.module.sport.entity.EvaluateListEntity
import com.quanono.yook.module.sport.entity.HistoryListEntity
import com.quanono.yook.module.sport.entity.IntegralItemEntity
import com.quanono.yook.module.sport.entity.LuckDrawCodeItemEntity
import com.quanono.yook.module.sport.entity.MedalListEntity
import com.quanono.yook.module.sport.entity.MotionDataEntity
import com.quanono.yook.module.sport.entity.PreviousPeriodItemEntity
import com.quanono.yook.module.sport.entity.PrizeDetailsEntity
import com.quanono.yook.module.sport.entity.RankListEntity
import com.quanono.yook.module.sport.entity.ToBeClassEntity
import com.quanono.yook.module.sport.entity.ToBeConfirmedEntity
import com.quanono.yook.module.sport.entity.ToBeDoEntity
import com.quanono.yook.module.sport.repos.SportRepo
import com.quanono.yook.module.sport.vm.forgetClock as forgetClockRequest
import com.quanono.yook.module.sport.vm.getAddComment as addCommentRequest
import com.quanono.yook.module.sport.vm.getClock as clockRequest

/**
 * Each public method makes one repository call and writes its reply into one LiveData field.
 * LiveData keeps only the latest value and redelivers it to any new observer. A screen that
 * re-subscribes to a one-shot result such as clockResult or cancelOrderResult therefore sees the
 * old reply again.
 */
class SportViewModel : CommonViewModel() {
    /**
     * The SportRepo is built on first access and then reused for as long as this view model lives.
     * Kotlin's default lazy is synchronized, so coroutines touching it together still get one
     * instance. Being internal, it is reachable by any code in the same module that holds this
     * view model.
     */
    internal val repository by lazy { SportRepo() }

    //用户信息
    val userInfoResult = MutableLiveData<UserInfoEntity>()

    //打卡列表
    val clockListResult = MutableLiveData<List<ClockItemEntity>>()

    //提交打卡信息
    val clockResult = MutableLiveData<Any>()

    //运动数据
    val motionDataResult = MutableLiveData<MotionDataEntity>()

    //徽章列表
    val medalListResult = MutableLiveData<List<MedalListEntity>>()

    //抽奖信息
    val prizeDetailsResult = MutableLiveData<PrizeDetailsEntity>()

    //抽奖接口
    val participateLuckDrawResult = MutableLiveData<Any>()

    //幸运码列表
    val luckDrawCodeListResult = MutableLiveData<List<LuckDrawCodeItemEntity>>()

    //积分明细
    val integralDetailedListResult = MutableLiveData<BaseListResponse<IntegralItemEntity>>()

    //往期抽奖
    val previousPeriodListResult = MutableLiveData<BaseListResponse<PreviousPeriodItemEntity>>()

    //我的收藏
    val myCollectListResult = MutableLiveData<BaseListResponse<CollectListEntity>>()

    //待确认列表
    val confirmOrderListResult = MutableLiveData<BaseListResponse<ToBeConfirmedEntity>>()

    //待进行列表
    val conductListResult = MutableLiveData<BaseListResponse<ToBeDoEntity>>()

    //待上课列表
    val teachingListResult = MutableLiveData<BaseListResponse<ToBeClassEntity>>()

    //待评价列表
    val evaluateListResult = MutableLiveData<BaseListResponse<EvaluateListEntity>>()

    //公共模块提交评价
    val evaluateDetailsResult = MutableLiveData<Any>()

    //取消预约
    val cancelOrderResult = MutableLiveData<Any>()

    //打卡地点
    val clockPlaceResult = MutableLiveData<ClockPlaceEntity>()

    //补打卡
    val forgetClockResult = MutableLiveData<Any>()

    //历史申述
    val historyListResult = MutableLiveData<BaseListResponse<HistoryListEntity>>()

    //申述详情
    val complaintDetailsResult = MutableLiveData<ComplainInfoEntity>()

    //发起申诉
    val complaintResult = MutableLiveData<Any>()

    //添加评论内容
    val addCommentResult = MutableLiveData<Any>()

    //运动排行榜
    val rankListResult = MutableLiveData<RankListEntity>()


    /**
     * 错误消息
     */
    val errorMsg = MutableLiveData<String>()

    /**
     * Every failure branch in this class writes errorMsg and never this field, so observers of
     * clockErrorMsg receive nothing from the methods below.
     */
    val clockErrorMsg = MutableLiveData<String>()


    /**
     * 我的收藏
     */
    fun getCollectList(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            loadCollectList(paramsMap)
        }) {
            // Every method shares this failure path, and it ends in the single errorMsg field. A
            // screen therefore cannot tell which request failed. If getCollectList and
            // getMedalList both fail, errorMsg keeps only the message assigned last.
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 打卡列表
     */
    fun getClockList(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            loadClockList(paramsMap)
        }) {
            // Assigning value, unlike postValue, is only allowed on the main thread. This line
            // therefore depends on safeLaunch calling the failure lambda there.
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 提交打卡信息
     */
    fun getClock(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // This calls the aliased top-level getClock from this package. Written as plain
            // getClock(paramsMap), the call would resolve to this member method, because members
            // beat top-level functions, and it would call itself forever.
            clockRequest(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 运动数据
     */
    fun getMotionData(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // The qualified this@SportViewModel hands over the view model itself, whatever
            // receiver the lambda passed to safeLaunch may have.
            MotionDataRequest(this@SportViewModel, paramsMap).load()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 徽章列表
     */
    fun getMedalList() {
        safeLaunch(viewModelScope, {
            // Only the view model is passed, so every call sends the same request.
            MedalListRequest(this@SportViewModel).load()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 抽奖信息
     */
    fun getPrizeDetails() {
        safeLaunch(viewModelScope, {
            // Request objects here finish with execute(), while loaders and list requests finish
            // with load(). Both run inside the block given to safeLaunch, just like the direct
            // helper calls.
            PrizeDetailsRequest(this@SportViewModel).execute()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 抽奖接口
     */
    fun postParticipateLuckDraw(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // Nothing here blocks a second call while one is still running. Two quick taps start
            // two coroutines and may send two draw entries.
            participateLuckDraw(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 幸运码接口
     */
    fun getLuckDrawCodeList(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // The map is forwarded untouched. Any paging or filter keys the server needs must
            // already be in it when the screen calls this.
            LuckDrawCodeListRequest(this@SportViewModel, paramsMap).load()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 积分明细接口
     */
    fun getIntegralDetailedList(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // The loader gets the same view model and map pair as the other list loaders. The
            // paged reply type is BaseListResponse, judging by integralDetailedListResult.
            IntegralDetailedListLoader(this@SportViewModel, paramsMap).load()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 往期抽奖接口
     */
    fun getPreviousPeriodList(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            PreviousPeriodListRequest(this@SportViewModel, paramsMap).load()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 待确认列表接口
     */
    fun getConfirmOrderList(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // The four order lists each use their own loader or helper. Refreshing one list leaves
            // the others' fields as they were.
            ConfirmOrderListLoader(this@SportViewModel, paramsMap).load()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 待进行列表接口
     */
    fun getConductList(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            ConductListLoader(this@SportViewModel, paramsMap).load()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 待上课列表接口
     */
    fun getTeachingList(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // This is a direct helper call rather than a loader object, but it goes through the
            // same failure path as the other list methods.
            loadTeachingList(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 待评价列表接口
     */
    fun getEvaluateList(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            EvaluateListLoader(this@SportViewModel, paramsMap).load()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 取消预约
     */
    fun postCancelOrder(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // Cancelling is a submission, so it has the same repeat-call behavior as the draw
            // entry: nothing stops a second call while the first is pending.
            cancelOrder(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 打卡地点
     */
    fun getClockPlace(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // The place reply is a single ClockPlaceEntity, not a paged list.
            loadClockPlace(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 补打卡
     */
    fun forgetClock(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // The alias points at the top-level forgetClock. A bare forgetClock(paramsMap) here
            // would resolve to this member and recurse without end.
            forgetClockRequest(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }


    /**
     * 历史申诉列表
     */
    fun getHistoryList(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // The appeal history is a paged list. Its paging keys travel in paramsMap like the
            // other list calls.
            HistoryListLoader(this@SportViewModel, paramsMap).load()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 申诉详情
     */
    fun getComplaintDetails(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // The details request is a direct helper call, with the appeal to look up identified
            // only by what the caller puts in paramsMap.
            loadComplaintDetails(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 发起申诉
     */
    fun getSaveComplaint(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // Starting an appeal uses a request object run with execute(), the same form as the
            // prize details and ranking calls.
            SaveComplaintRequest(this@SportViewModel, paramsMap).execute()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 添加评论内容
     */
    fun getAddComment(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // As with the clock calls, the aliased import reaches the top-level getAddComment.
            // Calling it by its own name here would call this member recursively.
            addCommentRequest(paramsMap)
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 公共模块提交评价
     */
    fun getEvaluateDetails(paramsMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // The loader is given the view model and map exactly as the list loaders are, even
            // though the field it pairs with, evaluateDetailsResult, holds an untyped Any.
            EvaluateDetailsLoader(this@SportViewModel, paramsMap).load()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }

    /**
     * 排行榜
     */
    fun getRankList(type: Int) {
        safeLaunch(viewModelScope, {
            // The type value goes to the request as given, with no range check in this method.
            RankListRequest(this@SportViewModel, type).execute()
        }) {
            errorMsg.value = handlingExceptions(it)
        }
    }
}
