/*
 * Runs course operations for the UI and reports their outcomes through LiveData fields. Each
 * public method starts a coroutine in viewModelScope through safeLaunch and hands the work to a
 * helper, task or request object that receives this view model. For add-time, the repository call
 * runs on the IO dispatcher, and the response code decides whether addTimeResult or errorMsg is
 * set. An exception thrown in any block is turned into text by handlingExceptions. That text goes
 * to errorMsg in every case except the my-course list, which uses listErrMsg so list failures stay
 * apart from other errors.
 */
package com.quanono.yook.module.course.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.safeLaunch
import com.quanono.yook.module.commonVm.vm.CommonViewModel
import com.quanono.yook.module.course.entity.CourseCommentEntity
import com.quanono.yook.module.course.entity.CourseDetailEntity
import com.quanono.yook.module.course.entity.CourseEntity
import com.quanono.yook.module.course.entity.CourseTimeEntity
import com.quanono.yook.module.course.entity.CourseTimeShowEntity
import com.quanono.yook.module.course.entity.CourseTypeEntity
import com.quanono.yook.module.course.entity.MyCourseListEntity
import com.quanono.yook.module.course.repos.CourseRepo

class CourseViewModel : CommonViewModel() {
    /**
     * Built on first access and then reused for every request of this view model; it is internal
     * so the top-level requestAddTime in this package can reach it.
     */
    internal val repository: CourseRepo by lazy { CourseRepo() }

    /**
     * Set to the response data only when an add-time call returns ApiConstants.HTTP_SUCCESS.
     */
    val addTimeResult = MutableLiveData<Any>()
    val courseTimeListResult = MutableLiveData<List<CourseTimeEntity>>()
    val delCourseTimeResult = MutableLiveData<Any>()
    val courseTypeResult = MutableLiveData<List<CourseTypeEntity>>()
    val publishOrSaveResult = MutableLiveData<String>()
    val editTimeResult = MutableLiveData<Any>()
    /**
     * Holds the whole list response rather than only its items; the same applies to
     * courseFilterListResult and courseCommentListResult.
     */
    val myCourseListResult = MutableLiveData<BaseListResponse<MyCourseListEntity>>()
    val offShelfCourseResult = MutableLiveData<Any>()
    val deleteCourseResult = MutableLiveData<Any>()
    val courseDetailResult = MutableLiveData<CourseDetailEntity>()
    val courseDetailTimeResult = MutableLiveData<List<CourseTimeShowEntity>>()
    val courseCollectResult = MutableLiveData<Any>()
    val courseFilterListResult = MutableLiveData<BaseListResponse<MyCourseListEntity>>()
    val addCourseCommentResult = MutableLiveData<Any>()
    val courseCommentListResult = MutableLiveData<BaseListResponse<CourseCommentEntity>>()
    /**
     * Written by every onError handler except getMyCourseList's, and by a non-success add-time
     * response through handlingApiExceptions with the response code and message.
     */
    val errorMsg = MutableLiveData<String>()
    /**
     * Only getMyCourseList's error handler writes here.
     */
    val listErrMsg = MutableLiveData<String>()

    /**
     * addTimeBlock only builds a suspend lambda; the trailing () runs it inside the coroutine.
     * Example: a response with code HTTP_SUCCESS sets addTimeResult to its data, while any other
     * code sets errorMsg from that code and the response message.
     */
    fun addTime(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch(
            block = { addTimeBlock(paramsMap)() },
            onError = { errorMsg.value = handlingExceptions(it) }
        )
    }

    fun getCourseTimeList(courseId: String = "") {
        viewModelScope.safeLaunch(
            block = { CourseTimeListRequest(this@CourseViewModel, courseId)() },
            onError = { errorMsg.value = handlingExceptions(it) }
        )
    }

    /**
     * The two-argument call inside the block cannot match this one-parameter member, so it
     * resolves to another delCourseTime taking the view model and the id, and this method does not
     * recurse.
     */
    fun delCourseTime(dateId: String) {
        viewModelScope.safeLaunch(
            block = { delCourseTime(this@CourseViewModel, dateId) },
            onError = { errorMsg.value = handlingExceptions(it) }
        )
    }

    fun getMainCourseTypeList() {
        viewModelScope.safeLaunch(
            block = { requestMainCourseTypeList() },
            onError = { errorMsg.value = handlingExceptions(it) }
        )
    }

    fun publishOrSaveCourse(params: CourseEntity) {
        viewModelScope.safeLaunch(
            block = { publishOrSaveCourseBlock(params) },
            onError = { errorMsg.value = handlingExceptions(it) }
        )
    }

    /**
     * A new task object is built for each call and run inside the coroutine, so anything thrown
     * from run reaches the onError handler.
     */
    fun editCourseTime(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch(
            block = { EditCourseTimeTask(this@CourseViewModel, paramsMap).run() },
            onError = { errorMsg.value = handlingExceptions(it) }
        )
    }

    /**
     * Unlike the other launches, failures here go to listErrMsg.
     */
    fun getMyCourseList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch(
            block = { requestMyCourseList(paramsMap) },
            onError = { listErrMsg.value = handlingExceptions(it) }
        )
    }

    fun offShelfCourse(courseId: String) {
        viewModelScope.safeLaunch(
            block = { requestOffShelfCourse(courseId) },
            onError = { errorMsg.value = handlingExceptions(it) }
        )
    }

    /**
     * As with delCourseTime, the two-argument call resolves to a separate function that takes the
     * view model, not back to this member.
     */
    fun deleteCourse(courseId: String) {
        viewModelScope.safeLaunch(
            block = { deleteCourse(this@CourseViewModel, courseId) },
            onError = { errorMsg.value = handlingExceptions(it) }
        )
    }

    fun getCourseDetail(courseId: String) {
        viewModelScope.safeLaunch(
            block = { GetCourseDetailTask(this@CourseViewModel, courseId).run() },
            onError = { errorMsg.value = handlingExceptions(it) }
        )
    }

    fun getCourseTimeDetail(courseId: String) {
        viewModelScope.safeLaunch(
            block = { CourseTimeDetailRequest(this@CourseViewModel, courseId)() },
            onError = { errorMsg.value = handlingExceptions(it) }
        )
    }

    /**
     * The block likewise calls a separate two-argument collectCourse rather than this member.
     */
    fun collectCourse(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch(
            block = { collectCourse(this@CourseViewModel, paramsMap) },
            onError = { errorMsg.value = handlingExceptions(it) }
        )
    }

    fun getCourseFilterList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch(
            block = { GetCourseFilterListTask(this@CourseViewModel, paramsMap).run() },
            onError = { errorMsg.value = handlingExceptions(it) }
        )
    }

    fun postAddCourseComment(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch(
            block = { postAddCourseCommentBlock(paramsMap) },
            onError = { errorMsg.value = handlingExceptions(it) }
        )
    }

    fun getCourseCommentList(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch(
            block = { GetCourseCommentListTask(this@CourseViewModel, paramsMap).run() },
            onError = { errorMsg.value = handlingExceptions(it) }
        )
    }

}
