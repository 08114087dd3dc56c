/*
 * Collects page route paths as string constants, grouped by comment headings into login, settings,
 * wallet, sport, profile, dynamic, course and message pages. Every value starts with "/" and has
 * at least two segments. The first segment loosely groups pages, but it does not always match the
 * heading above it: HISTORYORDER sits under the sport heading yet starts with "/order". All
 * members are const val, so the compiler copies each string into the code that uses it, and the
 * strings may appear as annotation arguments. Paths are plain strings, so "/wallet/SetPayPassword"
 * and "/wallet/setPayPassword" are different values.
 */
package com.quanono.yook.constant

/**
 * Holds only constants, so there is no instance state, and members are read as
 * ARouterConstants.NAME. Because const vals are inlined, a changed path reaches other modules only
 * after they are recompiled. Five names here (LOGINBINDPHONE, WITHDRAW, BLACKLIST, SETNEWPASSWORD
 * and COURSE_DETAIL) also exist in ApiConstants with endpoint values. A file using both objects
 * should therefore qualify these names by object rather than importing the bare names.
 */
object ARouterConstants {


    /**
     * 启动页
     */
    const val INDEX = "/home/index"

    /**
     * Login page route. Its first segment, "user", is shared with LOGIN_EDIT_INFO and
     * LOGINBINDPHONE: taking the text between the first two slashes of "/user/login" gives "user".
     */
    const val LOGIN = "/user/login"

    /**
     * Adds a third segment to LOGIN's path, giving "/user/login/edit". It is a separate string
     * that merely begins with LOGIN's value, so a startsWith(LOGIN) check would be true for both
     * routes.
     */
    const val LOGIN_EDIT_INFO = "/user/login/edit"

    /**
     * 搜索页
     */
    const val SEARCH = "/search/search"




    /**
     * 我的视频
     */
    const val MYVIDEO = "/mine/myVideo"

    /**
     * 我的动态 不是看别人哦自己
     */
    const val MYDYNAMIC = "/mine/myDynamic"

    /**
     * 我的关注
     */
    const val MYCONCERNS = "/mine/myConcerns"

    /**
     * 我的粉丝
     */
    const val MYFANS = "/mine/myFans"

    /**
     * 我的关注列表
     */
    const val MYFOLLOWLIST = "/mine/myFollowList"
    /**
     * 个人信息
     */
    const val USERINFO = "/mine/userInfo"

    /**
     * 设置
     */
    const val SETTING = "/mine/setting"

    /**
     * 帮助和反馈
     */
    const val HELP = "/help/help"

    /**
     * 二维码
     */
    const val QRCODE = "/mine/qrCode"

    /**
     * 钱包
     */
    const val MYWALLET = "/wallet/myWallet"

    /**
     * 余额
     */
    const val MYBALANCE = "/wallet/myBalance"

    /**
     * 提现
     */
    const val WITHDRAW = "/wallet/withdraw"

    /**
     *绑定支付宝
     */
    const val BINDSETTING = "/wallet/bindSetting"

    /**
     *解绑支付宝
     */
    const val UNBINDSETTING = "/wallet/unbindSetting"

    /**
     *支付宝钱包账单
     */
    const val BILLDETAILS = "/wallet/billDetails"

    /**
     *  账户安全
     */
    const val ACCOUNTSECURITY = "/setting/accountSecurity"

    /**
     * 检查手机号码
     */
    const val CHECKPHONE = "/accountSecurity/phone"

    /**
     * 钱包验证手机号码
     */
    const val CHECKPHONEWALLET = "/accountSecurity/CHECKPHONEWALLET"

    /**
     * 检查登陆密码
     */
    const val CHECKPASSWORD = "/accountSecurity/password"

    /**
     *忘记登陆密码
     */
    const val FORGETPASSWORD = "/accountSecurity/forgetPassword"
    /**
     *设置新的登陆密码
     */
    const val SETNEWPASSWORD = "/accountSecurity/newPassword"


    /**
     *重置登录密码
     */
    const val RESETPASSWORD = "/accountSecurity/resetPassword"

    /**
     *绑定新手机
     */
    const val BINGNEWPHONE = "/accountSecurity/newPhone"


    /**
     *消息提醒
     */
    const val MESSAGESETTING = "/setting/messageSetting"
/**
     *介绍
     */
    const val ABOUT = "/setting/about"

    /**
     *隐私
     */
    const val PRIVACY = "/setting/privacy"

    /**
     *支付设置
     */
    const val PAYSETTING = "/wallet/paySetting"

    /**
     *活动报名
     */
    const val ACTIVEENROLL = "/activity/activeEnroll"

    /**
     * 活动列表
     */
    const val ACTIVITYLIST = "/course/activityList"

    /**
     * 动态新消息列表
     */
    const val DYNAMICNEWMSG = "/mine/dynamicNewMsg"


    /***  运动页面 Start ***/
    /**
     * y币总结
     */
    const val YDETAIL = "/sport/yDetail"

    /**
     * 打卡历史
     */
    const val HISTORYORDER = "/order/historyOrder"

    /**
     * 上期打卡数
     */
    const val YPREVIOUSPERIOD = "/sport/yPreviouSperiod"

    /**
     * 待确认
     */
    const val TOBECONFIRMED = "/sport/toBeConfirmed"

    /**
     * 待进行
     */
    const val TOBECARRIEDOUT = "/sport/toBeCarriedOut"

    /**
     * 待评价
     */
    const val TOBEEVA = "/sport/toBeEva"

    /**
     * y币钱包
     */
    const val YMONEY = "/sport/yMoney"

    /**
     * 运动开始页面
     */
    const val SPORTSTART = "/sport/sportStart"

    /**
     * 运动统计页面
     */
    const val SPORTCOLLECT = "/sport/sportCollect"

    /**
     * 运动结束页面
     */
    const val SPORTEND = "/sport/sportEnd"

    /**
     * 运动排行榜
     */
    const val RANKLIST = "/sport/rankList"

    /**
     * 勋章墙
     */
    const val MEDALWALL = "/sport/medalWall"


    /***  运动页面 End ***/



    /***  个人主页 Start ***/

    /**
     * 黑名单
     */
    const val BLACKLIST = "/mine/blackList"


    /**
     * 网页
     */
    const val WEB = "/web/webView"

    /**
     * 主页
     */
    const val HOMEPAGE = "/mine/homePage"

    /**
     * 我的课程
     */
    const val MYCOURSE = "/mine/myCourse"

    /**
     * 我的活动
     */
    const val MYACTIVITY = "/mine/myActivity"

    /**
     * 我的证书
     */
    const val MYCERTIFICATE = "/mine/myCertificate"

    /***  个人主页 End ***/



    /***  动态 Start ***/

    /**
     * 动态详情
     */
    const val HOME_DYNAMIC_DETAIL =  "/home/dynamic/detail"

    /**
     * Video variant of HOME_DYNAMIC_DETAIL: the same path plus a fourth segment, "/video", so the
     * two detail pages are separate constants with separate strings.
     */
    const val HOME_VIDEO_DYNAMIC_DETAIL =  "/home/dynamic/detail/video"

    /**
     * Shares the "/home/dynamic" prefix with the detail, video-detail and remind routes. It also
     * shares its first segment, "home", with INDEX, SCAN and ADDRESS_CHOOSE, even though those sit
     * under other headings.
     */
    const val HOME_DYNAMIC_PUBLISH = "/home/dynamic/publish"

    /**
     * 动态@某人
     */
    const val HOME_DYNAMIC_REMIND = "/home/dynamic/remind"

    /***  动态 end ***/



    ///////////////////// 子模块 /////////////////////////

    /*-----  证书模块 -----*/
    /**
     * 证书详情
     */
    const val CERTIFICATEDETAIL = "/certificate/certificateDetail"

    /**
     * 发布运动证书
     */
    const val RELEASECERTIFICATE = "/certificate/releaseCertificate"

    /**
     * 发布长视频
     */
    const val RELEASELONGVIDEO = "/certificate/releaseLongVideo"

    /*-----  钱包模块 -----*/
    /**
     * 钱包收入明细列表
     */
    const val  INCOMEDETAILS= "/wallet/incomeDetails"
    /**
     * 钱包设置支付密码
     */
    const val  SETPAYPASSWORD= "/wallet/SetPayPassword"

    /*-----  课程模块 -----*/

    /**
     * 我要打卡
     */
    const val SCAN = "/home/scan"

    /**
     * 发布成功
     */
    const val PUBLISH_SUCCESS = "/common/publishSuccess"

    /**
     * 支付
     */
    const val CASHIER = "/common/cashier"

    /**
     * 开课下单须知
     */
    const val CONFIRMORDERMSG = "/msg/ConfirmOrderMsg"

    /**
     * 课程列表
     */
    const val COURSELIST = "/course/courseList"

    /**
     * 地址列表
     */
    const val COURSE_ADDRESS_LIST = "/course/addressList"

    /**
     * 主页课程详情 map
     */
    const val COURSE_ADDRESS_MAP = "/course/address/map"

    /**
     * 课程详情
     */
    const val COURSE_DETAIL = "/course/detail"

    /**
     * 发布课程
     */
    const val COURSE_PUBLISH = "/course/publish"

    /**
     * 编辑时间
     */
    const val COURSE_EDIT_TIME = "/course/edit/time"

    /**
     * 下单
     */
    const val COURSE_ORDER = "/course/order"

    /**
     * 选择时间
     */
    const val COURSE_PUBLISH_TIME_ADD = "/course/publish/time/add"

    /**
     * 发布课程 选择 map
     */
    const val COURSE_PUBLISH_MAP_ADD = "/course/publish/address/map"

    /**
     * 评价中心
     */
    const val RELEASEEVA = "/order/ReleaseEva"

    /**
     * 系统消息
     */
    const val SYSTEMMSG = "/msg/systemMsg"

    /**
     * 聊天
     */
    const val MSG_CHAT = "/msg/chat"

    /**
     * 动态消息
     */
    const val  DYNAMICMSG= "/mine/dynamicMsg"

    /**
     * 帮助与反馈
     */
    const val  FEEDBACK= "/help/feedback"

    /**
     * 投诉商家
     */
    const val  COMPLAINT= "/order/complaint"

    /**
     * 热门活动列表
     */
    const val  HOT_ACTIVE_LIST= "/active/hot/list"

    /**
     * 活动详情
     */
    const val  ACTIVEDETAIL= "/activity/activeDetail"

    /**
     * 活动统计
     */
    const val  ACTIVESTATISTICS= "/activity/activeStatistics"

    /**
     * 发布活动
     */
    const val PUBLISHACTIVITY= "/activity/publishActivity"

    /**
     * 热门课程列表
     */
    const val  HOT_COURSE_LIST= "/course/hot/list"

    /**
     * 实名认证
     */
    const val REAL_NAME= "/mine/real-name"


    /*****   登录、引导跳转  ****/

    /**
     * 微信登录时绑定手机号
     */
    const val LOGINBINDPHONE  = "/user/loginBindPhone"


    /**
     *地址选择
     */
    const val ADDRESS_CHOOSE = "/home/address/choose"



}
