/*
 * Thin suspend wrappers that pass course requests to the shared RetrofitClient.service and return
 * its BaseResponse unchanged, with no caching, retry or error handling. Some calls convert their
 * parameter map with getRequestBody, so the map is sent as a request body. Others pass the map
 * itself, as the service signature takes it. Each method must be called from a coroutine, and any
 * exception thrown by the service goes straight to the caller.
 */
package com.quanono.yook.module.course.repos

import com.quanono.yook.app.getRequestBody
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.course.entity.CourseCommentEntity
import com.quanono.yook.module.course.entity.CourseDetailEntity
import com.quanono.yook.module.course.entity.CourseEntity
import com.quanono.yook.module.course.entity.CourseTimeEntity
import com.quanono.yook.module.course.entity.CourseTimeShowEntity
import com.quanono.yook.module.course.entity.CourseTypeEntity
import com.quanono.yook.module.course.entity.MyCourseListEntity
import com.quanono.yook.net.RetrofitClient

/**
 * Package: com.quanono.yook.module.course.repos
 * FileName: CourseRepo
 */
class CourseRepo {
    /**
     * The map is turned into a request body by getRequestBody; editCourseTime and courseCollect
     * take the same path.
     */
    suspend fun addTime(paramsMap: Map<String, String>): BaseResponse<Any> {
        return RetrofitClient.service.addTime(paramsMap.getRequestBody())
    }

    suspend fun getCourseTimeList(courseId: String): BaseResponse<List<CourseTimeEntity>> {
        return RetrofitClient.service.getCourseTimeList(courseId)
    }

    suspend fun delCourseTime(dateId: String): BaseResponse<Any> {
        return RetrofitClient.service.delCourseTime(dateId)
    }

    suspend fun getMainCourseTypeList(): BaseResponse<List<CourseTypeEntity>> {
        return RetrofitClient.service.getCourseMainType()
    }

    /**
     * Sends the whole CourseEntity rather than a map; the String payload comes back exactly as the
     * service returns it.
     */
    suspend fun publishOrSaveCourse(params: CourseEntity): BaseResponse<String> {
        return RetrofitClient.service.publishOrSaveCourse(params)
    }

    suspend fun editCourseTime(paramsMap: Map<String, String>): BaseResponse<Any> {
        return RetrofitClient.service.editCourseTime(paramsMap.getRequestBody())
    }

    /**
     * The map is passed as it is, unlike in addTime; the items come back inside a BaseListResponse
     * wrapper within BaseResponse.
     */
    suspend fun getMyCourseList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<MyCourseListEntity>> {
        return RetrofitClient.service.getMyCourseList(paramsMap)
    }

    suspend fun offShelfCourse(courseId: String): BaseResponse<Any> {
        return RetrofitClient.service.offShelfCourse(courseId)
    }

    suspend fun deleteCourse(courseId: String): BaseResponse<Any> {
        return RetrofitClient.service.deleteCourse(courseId)
    }

    suspend fun getCourseDetail(courseId: String): BaseResponse<CourseDetailEntity> {
        return RetrofitClient.service.getCourseDetail(courseId)
    }

    suspend fun getCourseCommentList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<CourseCommentEntity>> {
        return RetrofitClient.service.getCourseCommentList(paramsMap)
    }

    suspend fun getCourseDetailTime(courseId: String): BaseResponse<List<CourseTimeShowEntity>> {
        return RetrofitClient.service.getCourseDetailTime(courseId)
    }

    suspend fun courseCollect(paramsMap: Map<String, String>): BaseResponse<Any> {
        return RetrofitClient.service.courseCollect(paramsMap.getRequestBody())
    }

    /**
     * Same response type as getMyCourseList, but the request goes through the service's
     * getCourseFilterList call.
     */
    suspend fun courseFilterList(paramsMap: Map<String, String>): BaseResponse<BaseListResponse<MyCourseListEntity>> {
        return RetrofitClient.service.getCourseFilterList(paramsMap)
    }

    /**
     * Unlike addTime and courseCollect, this call passes the map directly without getRequestBody.
     */
    suspend fun postAddCourseComment(paramsMap: Map<String, String>): BaseResponse<Any> {
        return RetrofitClient.service.postAddCourseComment(paramsMap)
    }
}
