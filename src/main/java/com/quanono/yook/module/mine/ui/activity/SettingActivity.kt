/*
 * Builds the settings screen: it shows the cache size, and of its eight rows six open other
 * screens by route while two open confirmation dialogs. Sign-out is chained across callbacks. The
 * dialog logs out of the EMClient chat session, and its success callback either unbinds the JPush
 * registration ID through CommonViewModel or posts an empty result directly. The
 * unbindDeviceIdResult observer in startObserve then clears the stored tokens and opens login. The
 * cache size is read and formatted through FileDataManager when the screen starts and again after
 * each clean.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.jpush.android.api.JPushInterface
import com.afollestad.materialdialogs.MaterialDialog
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.commonVm.vm.CommonViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.FileDataManager
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.clicksThrottleFirst
import luyao.util.ktx.ext.toast

class SettingActivity : BaseActivity<CommonViewModel>() {
    override fun providerVMClass(): Class<CommonViewModel> {
        return CommonViewModel::class.java
    }

    override fun initView() {
        // The label is filled once here, when the screen is built, and is refreshed only after a
        // clean in showCleanDialog.
        findViewById<TextView>(R.id.settingCacheSize).text = getCacheSize()
        click(
            findViewById(R.id.setAccountSecurity),
            findViewById(R.id.setMessage),
            findViewById(R.id.setPrivacy),
            findViewById(R.id.setBlackList),
            findViewById(R.id.setHelp),
            findViewById(R.id.setClearCache),
            findViewById(R.id.setLoginOut),
            findViewById(R.id.setAbout),
        )
    }

    private fun click(vararg view: View) {
        for (view in view) {
            view.clicksThrottleFirst().subscribe {
                if (view == findViewById<LinearLayout>(R.id.setAccountSecurity)) {
                    ARouterUtil.startActivity("/setting/accountSecurity")
                } else if (view == findViewById<LinearLayout>(R.id.setMessage)) {
                    ARouterUtil.startActivity("/setting/messageSetting")
                } else if (view == findViewById<LinearLayout>(R.id.setPrivacy)) {
                    ARouterUtil.startActivity("/setting/privacy")
                } else if (view == findViewById<LinearLayout>(R.id.setBlackList)) {
                    ARouterUtil.startActivity("/mine/blackList")
                } else if (view == findViewById<LinearLayout>(R.id.setHelp)) {
                    ARouterUtil.startActivity("/help/help")
                } else if (view == findViewById<LinearLayout>(R.id.setClearCache)) {
                    showCleanDialog()
                } else if (view == findViewById<LinearLayout>(R.id.setLoginOut)) {
                    val dialog = MaterialDialog(this)
                    dialog.title(text = "提示")
                    dialog.message(text = "真的要退出登录吗")
                    // With cancelable(false), a back press or outside tap does not close the
                    // dialog, so the user must choose one of the two buttons.
                    dialog.cancelable(false)
                    // The confirm button only starts the chat logout. The stored tokens stay until
                    // the unbind result reaches the observer in startObserve.
                    dialog.positiveButton(text = "确定") { dialog ->
                        // 登出环信聊天
                        EMClient.getInstance().logout(false, object : EMCallBack {
                            override fun onSuccess() {
                                val registrationID = JPushInterface.getRegistrationID(this@SettingActivity)
                                // The unbind request is sent only when JPush returns a non-empty
                                // registration ID. The local sign-out waits for
                                // unbindDeviceIdResult in startObserve, which is posted here when
                                // there is nothing to unbind.
                                if (registrationID.isNotEmpty()) {
                                    mViewModel.unbindPushDeviceId(registrationID)
                                } else {
                                    mViewModel.unbindDeviceIdResult.postValue(null)
                                }
                            }

                            override fun onProgress(progress: Int, status: String?) {
                            }

                            // A chat logout error only shows a toast. The tokens remain and the
                            // screen stays open, so the user can try again.
                            override fun onError(code: Int, error: String?) {
                                toast("退出登录失败")
                            }
                        })
                    }
                    dialog.negativeButton(text = "取消") {
                        it.dismiss()
                    }
                    dialog.show()
                } else if (view == findViewById<LinearLayout>(R.id.setAbout)) {
                    ARouterUtil.startActivity("/setting/about")
                }
            }
        }
    }



    /**
     * Returns the cache directory size as formatted text from FileDataManager. It is called from
     * initView and after each clean.
     */
    private fun getCacheSize(): String {
        var cacheDirSize = FileDataManager.getCacheDirSize(applicationContext)
        var formatSize = FileDataManager.getFormatSize(cacheDirSize)
        return formatSize
    }
    fun showCleanDialog() {
        val dialog = MaterialDialog(this)
        dialog.title(text = "提示")
        dialog.message(
            text = "确定清除缓存吗"
        )
        // After cleaning, the label is recomputed at once so it shows what remains, and the
        // success toast follows.
        dialog.positiveButton(text = "确定") { dialog ->
            FileDataManager.cleanAppCacheData(applicationContext)
            findViewById<TextView>(R.id.settingCacheSize).text = getCacheSize()
            toast("清理成功")
        }
        dialog.negativeButton(text = "取消") {
            it.dismiss()
        }
        dialog.show()
    }

    /**
     * Local sign-out happens only after the server confirms the unbind, or at once when there was
     * no registration ID to unbind: both stored tokens are
     * removed, the login screen opens, and this screen finishes.
     */
    override fun startObserve() {     mViewModel.unbindDeviceIdResult.observe(this, Observer {
        // The token and easeToken keys are both removed before navigating, so the login screen
        // starts with neither stored.
        SpHelper.remove("token")
        // 清除easeToken
        SpHelper.remove("easeToken")
        ARouterUtil.startActivity("/user/login")
        // LiveEventBus delivers "finish" on the mainFinish key after 500 ms, once the login route
        // has been started and this screen has finished.
        LiveEventBus.get<String>("mainFinish").postDelay("finish", 500L)
        this.finish()
    })

        // Errors from CommonViewModel are shown only as a toast and leave the stored tokens and
        // the screen as they are.
        mViewModel.comErrMsg.observe(this, Observer { toast(it!!) })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_setting
    }

    override fun initData() {
    }
}
