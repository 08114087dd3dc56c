/*
 * Shows statistics for one activity: three list pages in a swipeable pager with a matching tab
 * strip, and min, max and total counts above them. initView sets up the title bar, status bar and
 * pager, initData requests the counts, and startObserve writes each view-model result into the UI.
 * The right title-bar button asks the user to confirm an export. On confirm it shows a loading
 * dialog and requests the export; that result opens a share dialog that passes title, content and
 * link to ShareUtils. The share callbacks only log, and errors show a toast and close the loading
 * dialog.
 */
package com.quanono.yook.module.activity.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.OnTitleBarListener
import com.kongzue.dialog.v3.CustomDialog
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.activity.entity.ExportStatisticsEntity
import com.quanono.yook.module.activity.ui.fragment.ActiveStatisticsFragment
import com.quanono.yook.module.activity.vm.ActivityViewModel
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.share.ShareUtils
import com.quanono.yook.view.CommonViewPagerAdapter
import com.quanono.yook.view.tab.adapter.ScaleTransBoldAdapter
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_active_statistics.*
import luyao.util.ktx.ext.toast
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * @Desc:活动状况统计
 */
class ActiveStatisticsActivity : BaseActivity<ActivityViewModel>() {

    /**
     * Route parameter, empty until ARouter injection fills it. The same id is sent as "id" for the
     * counts, as "activeId" for the export, and to every page fragment.
     */
    @Autowired
    @JvmField
    var activeId = ""


    override fun getLayoutResId() = R.layout.activity_active_statistics
    override fun providerVMClass() = ActivityViewModel::class.java
    override fun useImmersionBar() = false

    override fun initView() {
        click()
        initStatusBar()
        initVp()
        titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
                showTipDialog()
            }

        })
    }

    private fun initVp() {
        //viewpager初始化
        val myFragments = CommonViewPagerAdapter(supportFragmentManager)
        // Page types 1, 2 and 3 follow the order of tabTitle, so tab index i shows the page
        // created with type i + 1.
        myFragments.addFragment(ActiveStatisticsFragment().newInstance(1, activeId))
        myFragments.addFragment(ActiveStatisticsFragment().newInstance(2, activeId))
        myFragments.addFragment(ActiveStatisticsFragment().newInstance(3, activeId))
        vp.currentItem = 0
        // With only three pages, a limit of 3 keeps every fragment alive, so switching tabs does
        // not reload a page's data.
        vp.offscreenPageLimit = 3
        vp.adapter = myFragments

        //tab初始化
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.isSkimOver = true
        // The adapter receives the pager so tapping a tab can switch to its page.
        commonNavigator.adapter = ScaleTransBoldAdapter(this, vp, tabTitle.toList())
        tab.navigator = commonNavigator
        // Binds indicator and pager both ways, so swiping moves the tab highlight.
        ViewPagerHelper.bind(tab, vp)
    }

    //初始化状态栏
    private fun initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true) //使用该属性，必须指定状态栏颜色
                .statusBarColor(R.color.colorPrimary)
                .autoDarkModeEnable(false, 0.2f)
                .keyboardEnable(true)
                .init()
    }

    override fun initData() {
        mViewModel.getStatisticsNumber(mapOf("id" to activeId))
    }

    override fun startObserve() {
        mViewModel.run {
            // Fills the three counters from one response; a new emission overwrites all three.
            statisticsNumberResult.observe(this@ActiveStatisticsActivity, Observer {
                tvMin.text = it.minNumber.toString()
                tvMax.text = it.maxNumber.toString()
                tvSum.text = it.entereNumber.toString()
            })

            // The loading dialog is closed before the null check, so a null export result still
            // ends the spinner but opens no share dialog.
            statisticsResult.observe(this@ActiveStatisticsActivity, Observer {
                dismissLoadingDialog()
                if (it != null) {
                    showDialog(it)
                }
            })

            // Also closes the loading dialog, so a failed export does not leave it showing; when
            // no loading dialog is open this is just a toast.
            errorMsg.observe(this@ActiveStatisticsActivity, Observer {
                toast(it)
                dismissLoadingDialog()
            })
        }
    }

    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
            }
        }
    }
    private fun showTipDialog() {
        MaterialDialog(this).show {
            title(text = "提示")
            message(text = "确定导出活动统计表吗？")
            // Only the two buttons can close this prompt.
            cancelable(false)
            // Shows the loading dialog that the statisticsResult or errorMsg observer later
            // dismisses.
            positiveButton(text = "确定") {
                showLoadingDialog()
                mViewModel.getExportStatisticsList(mapOf("activeId" to activeId))
            }
            negativeButton(text = "取消") {
                dismiss()
            }

        }
    }

    private fun showDialog(data: ExportStatisticsEntity) {
        // Not cancelable, so the dialog closes only through the share button or the close icon.
        CustomDialog.build(this, R.layout.dialog_share_statistics_view,
            object : CustomDialog.OnBindView {
                override fun onBind(dialog: CustomDialog, v: View) {
                    val btnShare = v.findViewById<TextView>(R.id.btnShare)
                    val btnClose = v.findViewById<ImageView>(R.id.ivClose)

                    btnShare.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            ShareUtils.shareWxLinkToUser(
                                this@ActiveStatisticsActivity,
                                data.title,
                                data.content,
                                data.link,
                                null,
                                shareListener
                            )
                            // Closes the dialog right after handing off the share, without waiting
                            // for the share listener's result.
                            dialog.doDismiss()
                        }

                    })

                    btnClose.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.doDismiss()
                        }

                    })
                }
            }).setCancelable(false)
            .show()
    }

    /**
     * Each callback only writes a log line with the platform name, and nothing is shown to the
     * user.
     */
    private val shareListener = object : UMShareListener {
        /**
         * 分享开始的回调
         * @param platform 平台类型
         */
        override fun onStart(platform: SHARE_MEDIA) {
            log(platform.name + " 开始分享")
        }

        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        override fun onResult(platform: SHARE_MEDIA) {
            log(platform.name + "分享 成功")

        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            log(platform.name + "分享失败" + t.message)

        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        override fun onCancel(platform: SHARE_MEDIA) {
            log(platform.name + "分享 用户取消")
        }
    }

    companion object {
        /**
         * Order must match the page types 1, 2 and 3 passed to the fragments in initVp.
         */
        private val tabTitle = arrayOf("已报名", "已打卡", "未打卡")
    }
}
