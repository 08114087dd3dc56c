/*
 * Shows the signed-in user's profile screen and opens a screen for each tapped row. Profile loads
 * start on first lazy display, on pull-to-refresh and on every updateUser event, and each one
 * calls getUserInfo. Results come back through userInfoResult and failures through errorMsg, and
 * both observers dismiss the loading dialog and end the refresh animation. A successful load also
 * fills the labels, writes six preference keys and keeps a local database row for the user in
 * step. Event-bus messages drive a badge on the moments row and a two-page guide.
 */
package com.quanono.yook.module.main.ui.fragment

import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation

import androidx.lifecycle.Observer

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.commonVm.entity.AllMsgEntity
import com.quanono.yook.module.main.ui.activity.MainActivity
import com.quanono.yook.module.message.entity.EaseMyUser
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.msg.EaseUserDao
import com.quanono.yook.utils.msg.EaseUserDatabase
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_mine.*

import q.rorbin.badgeview.QBadgeView

/**
 * 个人中心
 */
class MineFragment : BaseFragment<MineViewModel>(), OnRefreshListener {

    /**
     * Created on the first positive new-message count and reused after that; it stays null until
     * then, so a zero count before that point hides nothing.
     */
    private var badgeView: QBadgeView? = null

    /**
     * Set in initView and read by the profile observer, so initView must have run before the first
     * profile is delivered.
     */
    private lateinit var userDao: EaseUserDao

    override fun providerVMClass(): Class<MineViewModel>? = MineViewModel::class.java

    override fun initView() {
        userDao = EaseUserDatabase.getDatabase(_mActivity).easeUserDao()
        // Every view listed here goes through click's when, so a new view also needs a branch
        // there or its taps do nothing.
        click(
            mineAvatar, mineQRCode, minePage, mineMomentRoot,
            mineFollowRoot, mineFansRoot, mineCertificateRoot,
            mineVideoRoot, mineCourseRoot, mineActivityRoot,
            mineWalletRoot, mineSettingRoot, mineHelpRoot
        )
    }

    override fun initData() {
        initEventBus()
        // This fragment is the listener, so a pull calls onRefresh, which reloads the profile.
        refreshLayout.setOnRefreshListener(this as OnRefreshListener?)
        // Each refreshMsgNum event compares trueFalseNewMessage with zero: a count of 3 shows the
        // badge, while 0 or a negative count hides it if it was ever created.
        LiveEventBus.get("refreshMsgNum", AllMsgEntity::class.java)
            .observe(this, Observer {
                if (it.trueFalseNewMessage > 0) {
                    // Built once, bound to the moments row at top-right with exact mode off; later
                    // events only reuse it.
                    if (badgeView == null) {
                        badgeView = QBadgeView(activity)
                        badgeView!!.bindTarget(mineMomentRoot)
                        badgeView!!.badgeGravity = Gravity.TOP or Gravity.RIGHT
                        badgeView!!.isExactMode = false
                    }
                    // The text is only ever set here; a zero count hides an existing badge.
                    badgeView!!.badgeText = ""
                } else {
                    badgeView?.hide(false)
                }
            })
        //新手引导
        LiveEventBus.get<Any>("guideOperate").observe(this, Observer {
            // The payload must be an Int; only the value 2 starts the guide and any other number
            // is ignored.
            if (it as Int == 2) {
                initGuide()
            }
        })
    }

    // 设置新手引导
    private fun initGuide() {
        //引导页透明度动画
        val enterAnimation = AlphaAnimation(0f, 1f)
        enterAnimation.duration = 600
        enterAnimation.fillAfter = true

        val exitAnimation = AlphaAnimation(1f, 0f)
        exitAnimation.duration = 600
        exitAnimation.fillAfter = true

        // Two pages run in order: the course row with its next button, then the activity row with
        // its end button, and neither page closes on a tap elsewhere; alwaysShow(false) with the
        // mineGuide label lets the library skip the guide once it has been shown.
        NewbieGuide.with(this)
            .setLabel("mineGuide")
            .alwaysShow(false)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(mineCourseRoot)
                    .setEverywhereCancelable(false)
                    .setLayoutRes(R.layout.view_guide_mine, R.id.mineGuideBtnNext)
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(mineActivityRoot)
                    .setEverywhereCancelable(false)
                    .setLayoutRes(R.layout.view_guide_end, R.id.endGuideBtnEnd)
            )
            .show()
    }

    private fun initEventBus() {
        //更新用户信息
        LiveEventBus
            .get<Any>("updateUser")
            .observe(this, Observer {
                // The payload is ignored; the event only triggers a reload, whose result reaches
                // the userInfoResult observer.
                mViewModel.getUserInfo()
            })
    }

    override fun initLazy() {
        super.initLazy()
        // The dialog is dismissed when the profile arrives or an error is posted.
        showLoadingDialog()
        mViewModel.getUserInfo()
    }

    override fun initVisible() {
        // The host must be a MainActivity for this cast, and the status-bar call repeats each time
        // the fragment becomes visible.
        super.initVisible()
        (activity as MainActivity).setDiyStatusBar(false)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_mine

    private fun click(vararg view: View) {
        // Each view gets its own throttled subscription, and the when matches the tapped view
        // against the layout's views to pick a route.
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    mineAvatar -> {
                        ARouterUtil.startActivity("/mine/userInfo")
                    }
                    mineQRCode -> {
                        ARouterUtil.startParameterActivity("/mine/qrCode", "form", 1)
                    }
                    minePage -> {
                        ARouterUtil.startParameterActivity("/mine/homePage", "otherUserId", "")
                    }
                    mineMomentRoot -> {
                        ARouterUtil.startActivity("/mine/myDynamic")
                    }
                    mineFollowRoot -> {
                        // Follow and fans share one route; intItem 0 opens one list and 2 the
                        // other.
                        ARouterUtil.startParameterActivity("/mine/myFollowList", "intItem", 0)
                    }
                    mineFansRoot -> {
                        ARouterUtil.startParameterActivity("/mine/myFollowList", "intItem", 2)
                    }
                    mineCertificateRoot -> {
                        ARouterUtil.startActivity("/mine/myCertificate")
                    }
                    mineVideoRoot -> {
                        ARouterUtil.startActivity("/mine/myVideo")
                    }
                    mineCourseRoot -> {
                        ARouterUtil.startActivity("/mine/myCourse")
                    }
                    mineActivityRoot -> {
                        ARouterUtil.startActivity("/mine/myActivity")
                    }
                    mineWalletRoot -> {
                        ARouterUtil.startActivity("/wallet/myWallet")
                    }
                    mineSettingRoot -> {
                        ARouterUtil.startActivity("/mine/setting")
                    }
                    mineHelpRoot -> {
                        ARouterUtil.startActivity("/help/help")
                    }
                }
            }
        }
    }

    override fun startObserve() {
        //获取用户信息
        mViewModel.userInfoResult.observe(this, androidx.lifecycle.Observer {
            dismissLoadingDialog()
            mineName.text = it.userName
            mineIntro.text = it.intro
            ImageLoader.load(_mActivity, it.headPortrait, mineAvatar)
            mineMomentNum.text = it.dynamicNumber.toString()
            mineFollowNum.text = it.followNumber.toString()
            mineFansNum.text = it.fansNumber.toString()
            //存储信息
            SpHelper.putSp("userPhone", it.phone)
            SpHelper.putSp("userAvatar", it.headPortrait)
            SpHelper.putSp("userNickname", it.userName)
            SpHelper.putSp("invitationCode", it.invitationCode)
            SpHelper.putSp("isAuthentication", it.isAuthentication)
            SpHelper.putSp("userKG", it.title)
            //本地绑定用户
            val user = EaseMyUser(it.id, it.userName, it.headPortrait)
            val dbUserList = userDao.getAllUser()
            if (dbUserList == null || dbUserList.isEmpty()) {
                userDao.insertUser(user)
            } else {
                val userList = userDao.getUserListByUserId(user.userId)!!
                if (userList.isNullOrEmpty()) {
                    userDao.insertUser(user)
                } else {
                    // Only the first row returned for the id is compared; the id is part of the
                    // lookup, so in practice avatar or nickname decide whether an update is
                    // written.
                    userList[0]!!.run {
                        if (this.userId.equals(user.userId)
                            && this.avatarUrl.equals(user.avatarUrl)
                            && this.nickName.equals(user.nickName)
                        ) {

                        } else {
                            this.avatarUrl = user.avatarUrl
                            this.nickName = user.nickName
                            userDao.updateUser(this)
                        }
                    }
                }
            }
            // Ends the pull-to-refresh animation after a 100 ms delay; a manual refresh stops
            // spinning when a profile arrives or an error is posted.
            refreshLayout.finishRefresh(100)
        })

        //错误提示
        mViewModel.errorMsg.observe(this, androidx.lifecycle.Observer {
            dismissLoadingDialog()
            // Ends the refresh animation at once, unlike the 100 ms delay after a successful load.
            refreshLayout.finishRefresh()
            toast(it)
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // No loading dialog is shown for a pull, unlike initLazy; the profile or error still
        // arrives through the observers set up in startObserve.
        mViewModel.getUserInfo()
    }

}
