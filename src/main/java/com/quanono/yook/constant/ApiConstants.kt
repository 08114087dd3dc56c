/*
 * Lists the server endpoints of the main API as paths to be joined to BASE_URL, grouped by
 * headings such as login, home, settings, certificates, courses, sport, orders and wallet.
 * BASE_URL ends in "/" and no path starts with one, so plain concatenation gives a single
 * separator: BASE_URL + SEND_SMS ends in "/Yook/api/auth/send-register-sms". The first segment of
 * each path names a server area such as auth, user, dynamic, course or wallet, and it does not
 * always match the heading above it. HTTP_SUCCESS, the only Int here, holds 200, the standard HTTP
 * OK status.
 */
package com.quanono.yook.constant

/**
 * Contains only const vals, so every value is inlined where it is used at compile time. Values are
 * used verbatim, so changing one letter, or its case, changes which endpoint a request targets.
 */
object ApiConstants {
    /**
     * Ends with "/". ApiChatConstants.BASE_CHAT_URL uses a different path, "yook_branch/", on the
     * same host, and the chat and push paths live there with that base.
     */
    const val BASE_URL = "http://www.sportsapp.example/Yook/api/"

    /**
     * 验证码路由
     */
    const val SEND_SMS = "auth/send-register-sms"
    /**
     * Has the same final segment as SEND_SMS but sits under "common/" instead of "auth/", so the
     * two constants name different endpoints.
     */
    const val SEND_SMS_LOGIN = "common/send-register-sms"

    /**
     * 登录路由
     */
    const val VERIFY_SMS = "common/verify-register-sms"
    /**
     * Phone login path. PWD_LOGIN below is the password counterpart in the same "auth/" area,
     * while FIRST_EDIT lives under "user/".
     */
    const val SMS_LOGIN = "auth/phoneLogin"
    const val PWD_LOGIN = "auth/passwordLogin"
    const val FIRST_EDIT = "user/saveUserInfo"
    /**
     * 微信登录
     */
    const val WXLOGIN = "auth/wxLogin"

    /**
     * 实名认证
     */
    const val REAL_NAME_INIT = "user/initInitialize"
    const val REAL_NAME_RESULT = "user/queryInitialize"

    /**
     * 首页
     */
    const val ALL_MSG_COUNT = "message/newMessageCount"
    const val GET_USER_INFO = "user/userInfo"
    const val GET_HOT_LIST = "dynamic/hotDynamicList"
    const val GET_FOLLOW_LIST = "dynamic/followDynamicList"

    const val LIKE_DYNAMIC = "dynamic/fabulousDynamic"
    const val GET_DYNAMIC_DETAIL = "dynamic/dynamicDetails"
    const val GET_DYNAMIC_COMMENT = "dynamic/dynamicComment"
    const val POST_COMMENT = "dynamic/addDynamicComment"

    const val MY_DYNAMIC_LIST = "user/myDynamic"
    const val DEL_COMMENT = "dynamic/deleteComment"

    /**首页   ****/
    const val  DYNAMICREPORT = "dynamic/dynamicReport"
    const val  COLLECT_DYNAMIC = "dynamic/collectionDynamic"
    const val  SEARCHALL = "search/all"
    const val  GET_NEARBY_LIST = "dynamic/nearbyDynamicList"

    /**设置***/
    const val  SAVEFEEDBACK = "feedback/saveFeedback"
    const val  PROBLEMLIST = "feedback/problemList"
    const val  SETMESSAGEPRIVACY = "set/setMessagePrivacy"
    const val  UPDATEPASSWORD = "set/updatePassword"

    /**
     * 证书 列表
     */
    const val  DELETECERTIFICATE = "certificate/deleteCertificate"
    const val  SAVECERTIFICATE = "certificate/saveCertificate"
    const val  CERTIFICATELIST = "certificate/certificateList"
    const val  CERTIFICATEDETAILS = "certificate/certificateDetails"
    /**
     * The path is "video/dynamicDetails". It shares its last segment with GET_DYNAMIC_DETAIL but
     * sits under "video/" rather than "dynamic/".
     */
    const val  ADD_LONG_VIDEO = "video/dynamicDetails"
    const val  UPDATE_USER_INFO = "user/updateUserInfo"

    /**
     * 支付
     *
     */
    const val  APPPAY = "pay/appPay"

    /**
     *
     * 活动相关
     */
    const val  SAVEACTIVE = "active/saveActive"
    const val  MAINACTIVETYPELIST = "active/mainActiveTypeList"

    /**
     *
     * 用户相关路由
     */
    const val  USERREPORT = "user/userReport"
    const val  SETPRIVATEOPEN = "user/setPrivateOpen"

    /**
     *
     * 绑定手机号
     */
    const val  BINDPHONE = "set/bindPhone"
    /**
     * Has the same last segment as BINDPHONE but sits under "auth/" rather than "set/".
     * ARouterConstants also has a LOGINBINDPHONE, which holds a page route instead.
     */
    const val  LOGINBINDPHONE = "auth/bindPhone"

    /**
     *
     * 设置
     */
    const val  ADD_BLACK = "set/addBlack"
    const val  DELETEBLACK = "set/deleteBlack"
    const val  BLACKLIST = "set/blackList"
    const val  SETNEWPASSWORD = "set/setPassword"
    const val  MESSAGEPRIVACYSET = "set/messagePrivacySet"
    const val  PASSWORDVERIFICATION = "set/passwordVerification"


    /**
     * 课程
     **/
    const val  COURSE_FILTER_LIST = "course/screenCourseList"
    const val  MAIN_COURSE_TYPE = "course/mainCourseTypeList"
    const val  CHAT_USER_INFO = "user/otherUserInfoForChat"
    const val  HOT_COURSE_BANNER = "course/popularCourseList"
    const val GET_COLLECT_LIST = "user/myCollection"

    /**
     * app 内订单路由
     */
    const val  CREATEORDER = "pay/createOrder"
    const val  COURSE_COMMENT_LIST = "course/courseCommentList"

    /**
     * 运动路由
     */
    const val  CLOCK = "clock/clock"
    const val  INTEGRALDETAILEDLIST = "clock/integralDetailed"
    const val  LUCKDRAWCODELIST = "clock/luckDrawCodeList"
    const val  MEDALLIST = "clock/medalList"
    const val  MOTIONDATA = "clock/motionData"
    const val  MOTIONLIST = "motion/motionList"
    const val  PREVIOUSPERIOD = "clock/previousPeriod"
    const val  PRIZEDETAILS = "clock/prizeDetails"
    const val  PARTICIPATELUCKDRAW = "clock/participateLuckDraw"
    const val  CLOCKLIST = "clock/clockList"

    /**
     * 订单
     */
    const val  CONFIRMORDERORCANCEL = "message/cinfirmOtderOrCancel"
    /**
     * ORDER_NUM and SEENUMBER below hold the same string, so both names reach one endpoint, and
     * editing one leaves the other unchanged.
     */
    const val  ORDER_NUM = "message/seeNumber"
    const val  SEENUMBER = "message/seeNumber"
    const val  CONDUCTLIST = "motion/conductList"
    const val  COMPLAINTDETAILS = "motion/complaintDetails"
    const val  SAVECOMPLAINT = "motion/saveComplaint"
    const val  CLOCKPLACE = "motion/cloclPlace"
    const val  CANCELORDER = "order/cancelOrder"
    const val  EVALUATELIST = "motion/evaluateList"
    const val  EVALUATEDETAILS = "motion/evaluateDetails"
    /**
     * Named much like CONFIRMORDERLIST on the next line, but this path is under "message/" while
     * that one is under "motion/".
     */
    const val  MSGCONFIRMORDERLIST = "message/cinfirmOtderList"
    const val  CONFIRMORDERLIST = "motion/confirmOrderList"
    const val  TRUEFALSENEWMESSAGE = "user/trueFalseNewMessage"

    /**
     * 钱包
     */
    const val  ACTIVEPASSWORD = "active/password"
    const val  INCOME = "wallet/income"
    const val  INCOMELIST = "wallet/incomeList"
    /**
     * MESSAGE_LIST and MESSAGELIST differ only by an underscore, yet point to "user/messageList"
     * and "message/messageList" respectively.
     */
    const val  MESSAGE_LIST = "user/messageList"
    const val  MESSAGELIST = "message/messageList"
    const val  BALANCE = "wallet/balance"
    const val  BINDUNDLING = "wallet/bindUndling"

    /**
     * 获取阿里绑定信息
     */
    const val  BIND_ALI = "wallet/bindAli"
    const val  BIND_ALI_DETAIL = "wallet/walletDetails"
    const val  BIND_ALI_SIGN = "wallet/sign"
    const val  BIND_CHECK_PWD = "wallet/verifPassword"

    /**
     * WITHDRAW also exists in ARouterConstants as a page route and in WebUrlConstants as a web
     * page address, so qualify it by object name.
     */
    const val  WITHDRAW = "wallet/withdrawal"
    const val  isSetPassword = "wallet/isSetPassword"
    const val  UPDATEWALLETPASSWORD= "wallet/updateWalletPassword"
    const val  UNBIND_ALI= "wallet/unbundling"

    /**
     *  个人主页、活动
     */
    const val DELETEDYNAMIC = "user/deleteDynamic"
    const val HOMEALBUMLIST = "user/homeAlbumList"
    const val HOMECERTIFICATELIST = "user/homeCertificateList"
    const val DELETEALBUM = "user/deleteAlbum"
    const val EXPORTSTATISTICSLIST = "active/exportStatisticsList"
    const val LOWERMYACTIVE = "active/lowerMyActive"
    const val SCREENACTIVELIST = "active/screenActiveList"
    /**
     * HOT_ACTIVE_BANNER further down holds this same "active/popularActiveList" value.
     */
    const val POPULARACTIVELIST = "active/popularActiveList"

    /**
     * 发布动态
     */
    const val  PUBLISH_DYNAMIC = "dynamic/releaseDynamic"
    const val  STATISTICSLIST = "active/statisticsList"
    const val  STATISTICSNUMBER = "active/statisticsNumber"
    const val  DELETEMYACTIVE = "active/deleteMyActive"
    const val  UPDATEACTIVEDETAILS = "active/updateActiveDetails"
    const val  GETACTIVEDETAILS = "active/activeDetails"
    const val  ACTIVELIST = "active/myActiveList"
    const val  ACTIVECOLLECTIONORCANCEL = "active/activeCollectionOrCancel"
    const val HOT_ACTIVE_BANNER = "active/popularActiveList"

    const val   GET_OTHER_USER_INFO= "user/otherUserInfo"
    const val   FOLLOW_USER= "user/followUser"
    const val   MY_VIDEO_LIST= "video/myVideoList"
    const val   HOMEDYNAMICLIST= "user/homeDynamicList"
    const val   FOLLOW_LIST= "user/myFollowList"
    const val   HOMECOURSELIST= "user/homeCourseList"


    const val   MY_COURSE_LIST= "course/myCourseList"
    const val   COURSE_TIME_LIST= "course/courseDateList"
    const val   COURSE_TIME_DETAIL= "course/courseFreeDate"
    const val   COURSE_ADD_TIME= "course/addCourseDate"
    const val   DEL_COURSE_TIME= "course/deleteCourseDate"
    const val   EDIT_TIME_COURSE= "course/updateCourseDate"
    const val   DEL_COURSE= "course/deleteCourse"

    /**
     * Shares the last segment "activeCollectionOrCancel" with ACTIVECOLLECTIONORCANCEL, but sits
     * under "course/" instead of "active/".
     */
    const val   COURSE_COLLECTION= "course/activeCollectionOrCancel"
    const val   HOMEVIDEOLIST= "user/homeVideoList"
    const val   COURSE_DETAIL= "course/courseDetials"
    const val   ADDCOURSECOMMENT= "course/addCourseComment"
    const val   FORGETCLOCK= "motion/forgetClock"
    const val   PUBLISH_COURSE= "course/saveCourse"
    const val   HISTORYLIST= "motion/historyList"

    /**
     * 评论
     */
    const val ADDCOMMENT = "motion/addComment"
    const val  TEACHINGLIST= "motion/teachingList"
    /**
     * Mirrors LOWERMYACTIVE in wording: "course/lowerCourse" here, "active/lowerMyActive" there.
     */
    const val  OFF_SHELF_COURSE= "course/lowerCourse"

    /**
     * code
     */
    const val HTTP_SUCCESS = 200
}
