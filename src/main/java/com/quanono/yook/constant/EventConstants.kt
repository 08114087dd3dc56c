/*
 * Names the string keys that tag in-app events, such as refresh requests, publish steps, search
 * results and location data, so that a sender and its receivers share one key. The values are
 * labels whose style varies. Most are camelCase, while REFRESH_PAY_PASSWORD,
 * REFRESH_MY_ACTIVE_LIST and the three sport keys use snake_case, so copy a value exactly rather
 * than by pattern.
 */
package com.quanono.yook.constant

object EventConstants {


    /** 活动筛选信息 **/
    const val  ACTIVE_INIT_ENTITY = "activeInitEntity"

    const val  LOC_FINISH_GET_DATA = "locFinish"
    const val  MAIN_ACT_FINISH = "mainFinish"
    const val  UPDATE_USER = "updateUser"
    const val  REAL_NAME_SUCCESS = "realNameSuccess"
    const val  REFRESH_FOLLOW_LIST = "followListReFresh"
    const val  REFRESH_VIDEO_LIST = "videoListReFresh"
    const val  REFRESH_CERTIFICATE_LIST = "certificateListReFresh"
    const val  REFRESH_CONVERSATION_LIST = "refreshConversationList"
    const val  REFRESH_PAY_PASSWORD = "refresh_pay_password"
    const val  REFRESH_MY_COURSE_LIST = "refreshMyCourseList"
    const val  REFRESH_MSG_NUM = "refreshMsgNum"
    const val  EDIT_TIME_FINISH = "editCourseTimeFinish"
    const val  EDIT_TIME_PUBLISH = "editCourseTimePublish"
    const val  REFRESH_MY_ACTIVE_LIST = "refresh_my_active_list"
    const val  PUBLISH_ACTIVE_ADDRESS_CHOOSE = "publishActiveAddressChoose"
    const val  NEW_GUIDE = "guideOperate"
    const val  REFRESH_SPORT_DATE = "refresh_sport_date"
    const val  SPORT_CLICK_START = "sport_click_start"
    const val  SPORT_CLICK_END = "sport_click_end"
    const val  COURSE_REPEAT_TIME = "courseRepeatTime"
    const val  COURSE_PUBLISH_REFRESH_TIME = "coursePublishEventRefreshTime"

    /**
     * The course publish keys come in a pair, one ending in "ToFragment" and one in "ToActivity".
     * The two strings differ, so each names its own event.
     */
    const val COURSE_PUBLISH_EVENT_FRAGMENT = "coursePublishEventToFragment"// 课程发布信息
    const val COURSE_PUBLISH_EVENT_ACTIVITY = "coursePublishEventToActivity"// 课程发布信息
    const val REFRESH_INDEX_DATA = "refreshIndexData"// 刷新首页数据

    /**
     * 活动发布事件到activity
     */
    const val ACTIVITY_PUBLISH_EVENT_ACTIVITY = "activityPublishEventToActivity"

    /**
     * 活动发布事件到fragment
     */
    const val ACTIVITY_PUBLISH_EVENT_FRAGMENT = "activityPublishEventToFragment"


    /** 传递搜索内容变化 **/
    const val  Search_Content_Change = "SearchContent"

    /** 传递搜索用户数据 **/
    const val  Search_User_LIST = "SearchUser"


    /** 传递搜索动态数据 **/
    const val  Search_Dynamic_LIST = "SearchDynamic"


    /** 传递搜索课程数据 **/
    const val  Search_Course_LIST = "SearchCourse"


    /**
     * Completes the Search_* key family, alongside the user, dynamic and course lists.
     */
    const val  Search_Active_LIST = "SearchActive"
    /**
     * 首页定位信息
     */
    const val LOCATION_DATA_SET = "locationData"

}
