/*
 * Runs the activity module's server requests and publishes each outcome through LiveData fields
 * that the UI observes. Every public method takes the same path: launch on viewModelScope through
 * safeLaunch, call the matching ActivityRepo method inside withContext(Dispatchers.IO), pass the
 * response to convertHttpResponse and handlingHttpResponse, then write the payload to one result
 * field or a message to errorMsg. The only state the methods share is the repository and errorMsg,
 * which collects failures from all of them. No method needs another to have run first.
 */
package com.quanono.yook.module.activity.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.safeLaunch
import com.quanono.yook.module.activity.entity.ActiveDetailEntity
import com.quanono.yook.module.activity.entity.ActiveItemEntity
import com.quanono.yook.module.activity.entity.ActiveStatisticsListEntity
import com.quanono.yook.module.activity.entity.ActivityTypeEntity
import com.quanono.yook.module.activity.entity.ExportStatisticsEntity
import com.quanono.yook.module.activity.entity.HotActiveListEntity
import com.quanono.yook.module.activity.entity.SaveActiveEntity
import com.quanono.yook.module.activity.entity.StatisticsNumberEntity
import com.quanono.yook.module.activity.repos.ActivityRepo
import com.quanono.yook.module.commonVm.vm.CommonViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each result field keeps only its most recent value, and LiveData gives that value to any
 * observer that subscribes later. Because a ViewModel outlives configuration changes, a recreated
 * screen sees the last outcome again without sending a new request.
 */
class ActivityViewModel : CommonViewModel() {
    /** 仓库及初始化*/
    internal val repository: ActivityRepo by lazy { ActivityRepo() }

    /** 数据 START **/
    /** 活动一级分类Result * */
    val mainActiveTypeListResult = MutableLiveData<List<ActivityTypeEntity>>()

    /**
     * 保存本期 或下期 活动Result
     */
    val saveActiveResult = MutableLiveData<Any>()


    /**
     * 保存本期 或下期 活动实体
     *
     */
    val saveActiveEntityResult = MutableLiveData<SaveActiveEntity>()

    /** 我的活动列表 */
    val myActiveListResult = MutableLiveData<BaseListResponse<ActiveItemEntity>>()

    /** 统计列表数 */
    val statisticsNumberResult = MutableLiveData<StatisticsNumberEntity>()

    /** 删除活动 */
    val delActiveResult = MutableLiveData<Any>()

    /**
     * 下架活动
     */
    val lowerActiveResult = MutableLiveData<Any>()

    /**
     * 收藏活动
     */
    val collectActiveResult = MutableLiveData<Any>()

    /**
     * 活动详情
     *
     */
    val activeDetailResult = MutableLiveData<ActiveDetailEntity>()

    /**
     * 最新活动列表
     *
     */
    val activeListResult = MutableLiveData<BaseListResponse<HotActiveListEntity>>()

    /**
     * 活动统计列表
     */
    val statisticsListResult = MutableLiveData<BaseListResponse<ActiveStatisticsListEntity>>()

    /**
     * 活动统计导出
     */
    val statisticsResult = MutableLiveData<ExportStatisticsEntity>()

    /** 数据 END **/


    /** 错误消息 * */
    val errorMsg = MutableLiveData<String>()


    /**
     *  活动一级分类列表
     *
     */
    fun getMainActiveTypeList() {
        // The two lambdas carry two kinds of failure. A response that handlingHttpResponse does
        // not treat as success goes to the other branch, with the server's message passed along.
        // The onError path is handled by handlingExceptions. Both write to errorMsg, so the text
        // alone does not tell an observer which method failed.
        viewModelScope.safeLaunch(
            block = {
                val data = withContext(Dispatchers.IO) {
                    // Only the repository call moves to the IO pool. Once withContext returns, the
                    // rest of the block runs on the launching coroutine's dispatcher again. This
                    // matters because setting MutableLiveData.value off the main thread throws.
                    repository.getMainActiveTypeList()
                }
                data.convertHttpResponse().handlingHttpResponse(
                    success = {
                        mainActiveTypeListResult.value = data.data
                    },
                    other = {
                        errorMsg.value = it.handlingApiExceptions(data.message)
                    }
                )
            },
            onError = {
                errorMsg.value = it.handlingExceptions()
            }
        )
    }

    /**
     * post 保存本期 或下期  活动
     *
     */
    fun postSaveActive(entity: SaveActiveEntity) {
        // postSaveActive and postSaveActive2 both write to saveActiveResult, so an observer of
        // that field cannot tell which form of the save produced the value.
        viewModelScope.safeLaunch(
            block = {
                val data = withContext(Dispatchers.IO) {
                    // The whole SaveActiveEntity goes to the repository as given; nothing here
                    // checks or fills its fields first.
                    repository.postSaveActive(entity)
                }
                data.convertHttpResponse().handlingHttpResponse(
                    success = {
                        saveActiveResult.value = data.data
                    },
                    other = {
                        errorMsg.value = it.handlingApiExceptions(data.message)
                    }
                )
            },
            onError = {
                errorMsg.value = it.handlingExceptions()
            }
        )
    }

    /**
     * post 保存活动（表单参数）
     */
    fun postSaveActive2(paramsMap: Map<String, String>) {
        // Same save flow as postSaveActive, but the request comes from a flat string map instead
        // of an entity. The caller must supply every key and its text value.
        viewModelScope.safeLaunch(
            block = {
                val data = withContext(Dispatchers.IO) {
                    repository.postSaveActive2(paramsMap)
                }
                data.convertHttpResponse().handlingHttpResponse(
                    success = {
                        saveActiveResult.value = data.data
                    },
                    other = {
                        errorMsg.value = it.handlingApiExceptions(data.message)
                    }
                )
            },
            onError = {
                errorMsg.value = it.handlingExceptions()
            }
        )
    }

    /**
     * 我的活动列表
     *
     */
    fun getMyActiveList(paramsMap: Map<String, String>) {
        // The whole BaseListResponse wrapper is published, not just its items. paramsMap is
        // forwarded unchanged, so any filter keys must already be in it.
        viewModelScope.safeLaunch(
            block = {
                val data = withContext(Dispatchers.IO) {
                    // Calling again before an earlier request finishes starts a second coroutine,
                    // and the earlier one is not cancelled. Whichever response arrives last sets
                    // myActiveListResult, and that need not be the newest request.
                    repository.getMyActiveList(paramsMap)
                }
                data.convertHttpResponse().handlingHttpResponse(
                    success = {
                        myActiveListResult.value = data.data
                    },
                    other = {
                        errorMsg.value = it.handlingApiExceptions(data.message)
                    }
                )
            },
            onError = {
                errorMsg.value = it.handlingExceptions()
            }
        )
    }


    /**
     * 活动统计信息
     *
     */
    fun getStatisticsNumber(paramsMap: Map<String, String>) {
        // Counts arrive in their own field, statisticsNumberResult, separate from the rows loaded
        // by getStatisticsList. A screen that shows both needs both calls, and they can finish in
        // either order.
        viewModelScope.safeLaunch(
            block = {
                val data = withContext(Dispatchers.IO) {
                    repository.getStatisticsNumber(paramsMap)
                }
                data.convertHttpResponse().handlingHttpResponse(
                    success = {
                        statisticsNumberResult.value = data.data
                    },
                    other = {
                        errorMsg.value = it.handlingApiExceptions(data.message)
                    }
                )
            },
            onError = {
                errorMsg.value = it.handlingExceptions()
            }
        )
    }

    /**
     * 下架活动
     *
     */
    fun getLowerMyActive(paramsMap: Map<String, String>) {
        // lowerActiveResult is typed Any, so this only reports that the request succeeded. It does
        // not change myActiveListResult or activeDetailResult; those keep their old values until
        // they are fetched again.
        viewModelScope.safeLaunch(
            block = {
                val data = withContext(Dispatchers.IO) {
                    repository.getLowerMyActive(paramsMap)
                }
                data.convertHttpResponse().handlingHttpResponse(
                    success = {
                        lowerActiveResult.value = data.data
                    },
                    other = {
                        errorMsg.value = it.handlingApiExceptions(data.message)
                    }
                )
            },
            onError = {
                errorMsg.value = it.handlingExceptions()
            }
        )
    }

    /**
     * 删除活动
     *
     */
    fun getDelActive(paramsMap: Map<String, String>) {
        // As with taking an activity down, deleting updates no list field here. Any list a screen
        // shows still contains the deleted activity until getMyActiveList or getScreenActiveList
        // runs again.
        viewModelScope.safeLaunch(
            block = {
                val data = withContext(Dispatchers.IO) {
                    repository.getDelActive(paramsMap)
                }
                data.convertHttpResponse().handlingHttpResponse(
                    success = {
                        delActiveResult.value = data.data
                    },
                    other = {
                        errorMsg.value = it.handlingApiExceptions(data.message)
                    }
                )
            },
            onError = {
                errorMsg.value = it.handlingExceptions()
            }
        )
    }

    /**
     * 收藏或取消
     *
     */
    fun getActiveCollectionOrCancel(paramsMap: Map<String, String>) {
        // One request serves both collecting and cancelling, decided entirely by paramsMap and the
        // server. This class stores no collected flag, and activeDetailResult is not refreshed
        // afterwards.
        viewModelScope.safeLaunch(
            block = {
                val data = withContext(Dispatchers.IO) {
                    repository.getActiveCollectionOrCancel(paramsMap)
                }
                data.convertHttpResponse().handlingHttpResponse(
                    success = {
                        collectActiveResult.value = data.data
                    },
                    other = {
                        errorMsg.value = it.handlingApiExceptions(data.message)
                    }
                )
            }, onError = {
                errorMsg.value = it.handlingExceptions()
            }
        )
    }

    /**
     * 活动详情
     *
     */
    fun getActiveDetails(paramsMap: Map<String, String>) {
        // Loads into activeDetailResult as an ActiveDetailEntity. getUpdateActiveDetails loads
        // into a different field with a different type, so the two never overwrite each other.
        viewModelScope.safeLaunch(
            block = {
                val data = withContext(Dispatchers.IO) {
                    repository.getActiveDetails(paramsMap)
                }
                data.convertHttpResponse().handlingHttpResponse(
                    success = {
                        activeDetailResult.value = data.data
                    },
                    other = {
                        errorMsg.value = it.handlingApiExceptions(data.message)
                    }
                )
            },
            onError = {
                errorMsg.value = it.handlingExceptions()
            }
        )
    }

    /**
     * 最新活动列表
     *
     */
    fun getScreenActiveList(paramsMap: Map<String, String>) {
        // The list is published whole on every success. A call with other paramsMap values
        // replaces the previous contents of activeListResult rather than adding to them.
        viewModelScope.safeLaunch(
            block = {
                val data = withContext(Dispatchers.IO) {
                    repository.getScreenActiveList(paramsMap)
                }
                data.convertHttpResponse().handlingHttpResponse(
                    success = {
                        activeListResult.value = data.data
                    },
                    other = {
                        errorMsg.value = it.handlingApiExceptions(data.message)
                    }
                )
            },
            onError = {
                errorMsg.value = it.handlingExceptions()
            }
        )
    }

    /**
     * 活动统计列表
     *
     */
    fun getStatisticsList(paramsMap: Map<String, String>) {
        // statisticsListResult holds the latest rows returned for the given paramsMap. The export
        // below writes to a separate field, so exporting leaves the displayed list untouched.
        viewModelScope.safeLaunch(
            block = {
                val data = withContext(Dispatchers.IO) {
                    repository.getStatisticsList(paramsMap)
                }
                data.convertHttpResponse().handlingHttpResponse(
                    success = {
                        statisticsListResult.value = data.data
                    },
                    other = {
                        errorMsg.value = it.handlingApiExceptions(data.message)
                    }
                )
            },
            onError = {
                errorMsg.value = it.handlingExceptions()
            }
        )
    }

    /**
     * 导出统计列表
     *
     */
    fun getExportStatisticsList(paramsMap: Map<String, String>) {
        // The export outcome is an ExportStatisticsEntity in statisticsResult. No file handling
        // happens in this class; it only publishes what the repository returns.
        viewModelScope.safeLaunch(
            block = {
                val data = withContext(Dispatchers.IO) {
                    repository.getExportStatisticsList(paramsMap)
                }
                data.convertHttpResponse().handlingHttpResponse(
                    success = {
                        statisticsResult.value = data.data
                    },
                    other = {
                        errorMsg.value = it.handlingApiExceptions(data.message)
                    }
                )
            },
            onError = {
                errorMsg.value = it.handlingExceptions()
            }
        )
    }

    /**
     * 查询活动详情
     *
     */
    fun getUpdateActiveDetails(paramsMap: Map<String, String>) {
        // The detail is loaded as a SaveActiveEntity, the same type postSaveActive accepts. The
        // value in saveActiveEntityResult can therefore be handed straight back to that save call.
        viewModelScope.safeLaunch(
            block = {
                val data = withContext(Dispatchers.IO) {
                    // As in every method, data.data is what gets published on success. The success
                    // lambda's own argument is not read.
                    repository.getUpdateActiveDetails(paramsMap)
                }
                data.convertHttpResponse().handlingHttpResponse(
                    success = {
                        saveActiveEntityResult.value = data.data
                    },
                    other = {
                        errorMsg.value = it.handlingApiExceptions(data.message)
                    }
                )
            },
            onError = {
                errorMsg.value = it.handlingExceptions()
            }
        )
    }
}
