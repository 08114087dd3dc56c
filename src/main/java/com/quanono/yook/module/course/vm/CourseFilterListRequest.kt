/*
 * Fetches the course filter list on IO with paramsMap, then posts the data to
 * courseFilterListResult or an error message to errorMsg.
 */
package com.quanono.yook.module.course.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 代表查询课程筛选列表
 *
 * @property model CourseViewModel
 * @property paramsMap 参数
 */
class CourseFilterListRequest(
    private val model: CourseViewModel,
    private val paramsMap: Map<String, String>
) {

    suspend operator fun invoke() {
        // Only the repository call runs on IO; the rest resumes on the caller's dispatcher, which
        // must be main since LiveData.value is set.
        val response = withContext(Dispatchers.IO) {
            model.repository.courseFilterList(paramsMap)
        }
        model.handlingHttpResponse(response.convertHttpResponse(), {
            // 成功
            (model.courseFilterListResult as MutableLiveData).value = response.data
        }, {
            // 出现错误
            model.errorMsg.value = model.handlingApiExceptions(it, response.message)
        })
    }
}
