package com.quanono.yook.app

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.Application
import android.content.pm.PackageManager
import android.os.Process
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.bar.TitleBar
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions
import com.hyphenate.easeui.EaseIM
import com.hyphenate.easeui.domain.EaseAvatarOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kingja.loadsir.core.LoadSir
import com.kongzue.dialog.util.DialogSettings
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.quanono.yook.callback.EmptyCallback
import com.quanono.yook.callback.ErrorCallback
import com.quanono.yook.callback.LoadingCallback
import com.quanono.yook.view.YookTitleBarStyle
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.ios.IosEmojiProvider
import com.vondear.rxtool.RxTool
import es.dmoral.toasty.Toasty
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import me.yokeyword.fragmentation.Fragmentation

class YookApplication:Application() {
    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
        // ARouter finds its generated route roots by scanning the installed dex files, which this
        // build doesn't make: the app's and ARouter's own roots are loaded here.
        listOf("app", "arouterapi").forEach { root ->
            val groups = HashMap<String, Class<out IRouteGroup>>()
            (Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$$root").newInstance() as IRouteRoot).loadInto(groups)
            groups.forEach { (name, group) -> LogisticsCenter.addRouteGroupDynamic(name, group.newInstance()) }
        }
        val configInstance = AutoSizeConfig.getInstance()
        // Configures AutoSize before it is initialised below.
        configInstance.isCustomFragment = true

        AutoSize.initCompatMultiProcess(this)

        // isLoggable always returns false, so Logger output is suppressed app-wide.
        Logger.addLogAdapter(object : AndroidLogAdapter() {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
        // Must precede any use of RxTool.getContext, which displayWidth and displayHeight rely on.
        RxTool.init(this)
        MMKV.initialize(this)
        TitleBar.initStyle(YookTitleBarStyle(this))
        initLoadSir()
        initToast()
        initFragmentation()
        initDialog()
        EmojiManager.install(IosEmojiProvider())
        LiveEventBus.config().lifecycleObserverAlwaysActive(false)
        initIM()
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
    }

    /**
     *  init global HuanXin settings
     *  初始化全局环信的设置
     */
    private fun initIM(){
        val options = EMOptions()
        options.setAcceptInvitationAlways(true)
        //set needAck be false, after this set, the server will not return the latest delivery acknowledgement used to update the sending status via send the Delivery Ack
        options.requireAck = false
        options.requireDeliveryAck = false

        options.setUseRtcConfig(true)
        //Set whether to manually clean up the group messages when the user exits the group
        //设置是否在用户退出群组时手动清理群组的聊天记录
        options.setDeleteMessagesAsExitGroup(true)
        //Set Whether automatically accept group invitation from others
        //设置是否自动接受加群邀请，如果设置了手动确认（方法setAutoAcceptGroupInvitation设为false）,
        //需要开发者在收到邀请后调用{@link EMGroupManager#acceptInvitation(String, String)}
        //不能在回调里调用
        options.isAutoAcceptGroupInvitation = true

        // init HuanXin SDK
        val processAppName: String? = getAppName(Process.myPid())

        // Application.onCreate runs in every process of the app. Only the process named after the
        // package goes on to set up the IM SDK, UMeng and the WeChat config. A null name, when no
        // running process matches the pid, also returns early.
        if (processAppName == null || !processAppName.equals(packageName, ignoreCase = true)) {
            log("enter the service process!")
            return
        }
        // Debug mode is set only when EaseIM init reports success.
        if (EaseIM.getInstance().init(this, options)) {
            //debug mode, you'd better set it to false, if you want release your App officially.
            EMClient.getInstance().setDebugMode(true)
        }
        EaseIM.getInstance().setAvatarOptions(avatarOptions)

        //USHARE
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","umeng",UMConfigure.DEVICE_TYPE_PHONE,"")
        //设置LOG开关，默认为false
        UMConfigure.setLogEnabled(true)
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        PlatformConfig.setWXFileProvider("com.quanono.yook.fileProvider")
        //支持在子进程中统计自定义事件
        UMConfigure.setProcessEvent(true)
    }
    // avatar options for EaseUI
    private val avatarOptions: EaseAvatarOptions
        get() {
            val options = EaseAvatarOptions()
            options.avatarShape = 1
            return options
        }

    /**
     * Check the application process in name
     * check是否在当前的进程名
     */
    private fun getAppName(pID: Int): String? {
        var processName: String? = null
        val am =
            this.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val processes: List<RunningAppProcessInfo> = am.runningAppProcesses
        val iterator: Iterator<RunningAppProcessInfo> = processes.iterator()
        val pm: PackageManager = this.packageManager
        while (iterator.hasNext()) {
            val info: RunningAppProcessInfo = iterator.next()
            try {
                if(info.pid == pID) {

                    processName = info.processName
                    return processName
                }
            } catch (e: Exception) {
            }
        }
        return processName
    }

    private fun initToast(){
        Toasty.Config.getInstance()
            .tintIcon(false) // optional (apply textColor also to the icon)
            .setTextSize(14) // optional
            .allowQueue(false) // optional (prevents several Toastys from queuing)
            .apply() // required
    }

    /**
     * 初始化LoadSir
     */
    private fun initLoadSir() {
        // LoadingCallback is the default, so every view registered with LoadSir starts in the
        // loading state.
        LoadSir.beginBuilder()
                .addCallback(ErrorCallback())
                .addCallback(EmptyCallback())
                .addCallback(LoadingCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .commit()
    }

    private fun initFragmentation(){
        Fragmentation.builder()
            // 设置 栈视图 模式为 不可见模式，即不会有试图叠加的问题
            .stackViewMode(Fragmentation.NONE)
            .debug(false)
            .handleException {  }
            .install()
    }

    /**
     * 全局设置dialog样式
     */
    private fun initDialog(){
        DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL
        DialogSettings.theme = DialogSettings.THEME.LIGHT
    }

}
