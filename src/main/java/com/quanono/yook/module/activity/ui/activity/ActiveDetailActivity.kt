/*
 * Shows the detail page for one activity. It reads the activity id and an optional password from
 * the launching intent, requests the detail through the view model, and fills the publisher
 * header, banner, price, dates, and enroll, follow and collect states when the result arrives. The
 * view model's LiveData observers dismiss the loading dialog and flip local flags (isFollow,
 * collectStatus), and the click handlers send those flags back with the next request. All taps go
 * through one throttled dispatcher that opens other screens by route path, shows the share popup,
 * or sends follow and collect requests. The fetched entity is kept so that sharing and the avatar
 * tap can use its title, subtitle, id and ownership flag.
 */
package com.quanono.yook.module.activity.ui.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.activity.entity.ActiveBannerEntity
import com.quanono.yook.module.activity.entity.ActiveDetailEntity
import com.quanono.yook.module.activity.vm.ActivityViewModel
import com.quanono.yook.module.main.ui.dialog.AddFriendPopup
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.share.OnShareListener
import com.quanono.yook.utils.share.ShareUtils
import com.stx.xhb.androidx.XBanner
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_active_detail.*
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible
import java.util.ArrayList

/**
 * Most fields are copies of values from the latest detail result, kept so that click handlers can
 * build requests and route parameters without the entity.
 */
class ActiveDetailActivity : BaseActivity<ActivityViewModel>() {
    private lateinit var bannerData: ArrayList<ActiveBannerEntity>
    private lateinit var entity: ActiveBannerEntity
    /**
     * Stays null until the first detail result arrives, so the share callbacks and the avatar tap
     * do nothing before then.
     */
    private var detailEntity: ActiveDetailEntity? = null
    var isFollow = false
    var id = ""
    var userId = ""
    var password = ""
    /**
     * The "type" sent with the next collect request. initActiveData sets "1" when the activity is
     * not collected and "2" when it is, and every collect result swaps the two.
     */
    var collectStatus = ""
    /**
     * Left empty when the detail has no notice URL, and the notice button then does nothing.
     */
    var noticeUrl = ""
    private var popAddFriend: AddFriendPopup? = null
    /**
     * lat and lng are 0.0 until the detail arrives and are passed as they are to the map screen.
     */
    var lat = 0.0;
    var lng = 0.0
    var addressTitle = ""
    var addressContent = ""

    override fun providerVMClass(): Class<ActivityViewModel>? = ActivityViewModel::class.java

    override fun initView() {
        // Every view listed here must also have a branch in click's if/else chain, or tapping it
        // does nothing.
        click(titleBarBack,titleBarShare,btnAllTip, btnFollow, btnEnroll, tvRequire, tvStar, btnShowAddress, ivUserAvatar)

        //初始化沉浸式
        initStatusBar()
        //监听ToolBar折叠
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset + appbar.totalScrollRange == 0) {
               titleBarCenterText.visible()
            } else {
                titleBarCenterText.gone()
            }
        })
        // getStringExtra returns null for a missing extra, so !! throws and the catch shows a
        // toast and closes the screen. Password is read after id, so a missing password also lands
        // here.
        try {
            id = intent.getStringExtra("ID")!!
            password = intent.getStringExtra("PASSWORD")!!
        } catch (e: Exception) {
            toast("数据异常")
            finish()
            println("程序出现了未知异常，可能是您的人品太差了。" + e.message)
        }
        // A single popup instance is created here and reused each time the share button is tapped.
        popAddFriend = AddFriendPopup(this,null)
        popAddFriend?.onShareListener = object : OnShareListener {
            override fun onShareLinkToUser() {
                detailEntity?.let {
                    // The shared link carries the fetched entity's id, not the id taken from the
                    // intent.
                    ShareUtils.shareWxLinkToUser(
                        this@ActiveDetailActivity,
                        it.title,
                        it.subtitle,
                        "http://www.share-host.example/share/activeDail.html?id=${it.id}",
                        null,shareListener
                    )
                }
            }

            override fun onShareLinkToCircle() {
                detailEntity?.let {
                    ShareUtils.shareWxLinkToCircle(
                        this@ActiveDetailActivity,
                        it.title,
                        it.subtitle,
                        "http://www.share-host.example/share/activeDail.html?id=${it.id}",
                        null,shareListener
                    )
                }
            }

            override fun onShareImageToCircle(mBitmap: Bitmap) {

            }

            override fun onShareImageToUser(mBitmap: Bitmap) {

            }
        }
    }

    /**
     * 分享回调
     */
    private val shareListener = object : UMShareListener {
        // Each callback only logs the platform name with the outcome and does not touch the UI.
        override fun onResult(platform: SHARE_MEDIA) {
            log("${platform.name}分享 成功")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            log("${platform.name}分享 用户取消")
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            log("${platform.name}分享失败${t.message}")
        }

        override fun onStart(platform: SHARE_MEDIA) {
            log("${platform.name} 开始分享")
        }

    }

    /**
     * 初始化沉浸式
     */
    private fun initStatusBar() {
        // Makes the status bar transparent with dark icons and lets the layout adjust for the
        // keyboard.
        ImmersionBar.with(this)
            .apply {
                transparentStatusBar()
                statusBarDarkFont(true)
                keyboardEnable(true)
                navigationBarDarkIcon(true)
            }.init()
    }

    override fun useImmersionBar(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int = R.layout.activity_active_detail

    override fun initData() {
        // The dialog is dismissed by the detail observer or by either error observer, whichever
        // fires first.
        showLoadingDialog()
        getDetail()
    }

    private fun getDetail() {
        // The password is only sent when it is non-empty. For example, password "" gives the map
        // {"id": id}.
        if (password.isNotEmpty())
            mViewModel.getActiveDetails(mapOf("id" to id, "password" to password))
        else mViewModel.getActiveDetails(mapOf("id" to id))
    }

    override fun startObserve() {
        mViewModel.run {
            activeDetailResult.observe(this@ActiveDetailActivity, Observer {
                dismissLoadingDialog()
                // A null result still dismisses the dialog but leaves the page unfilled.
                it?.let { data ->
                    initActiveData(data)
                }
            })

            collectActiveResult.observe(this@ActiveDetailActivity, Observer {
                dismissLoadingDialog()
                // Flips the status and the icon whatever the payload is, so the local flag must
                // match the server's state before each request.
                if (collectStatus == "1") {
                    collectStatus = "2"
                    ivStar.setBackgroundResource(R.mipmap.ic_active_not_star)
                } else {
                    collectStatus = "1"
                    ivStar.setBackgroundResource(R.mipmap.ic_active_star)
                }
            })

            followResult.observe(this@ActiveDetailActivity, Observer {
                // Toggles from the previous local value rather than reading the response. This
                // assumes each request matched the state the button showed.
                if (!isFollow) {
                    /////当前处于未关注状态，按钮显示为“已关注”
                    isFollow = true
                    btnFollow.setTextColor(getCol(R.color.colorPrimary))
                    btnFollow.text = "已关注"
                    btnFollow.setBackgroundResource(R.drawable.btn_bg_select)
                } else {
                    /////当前处于关注状态，按钮显示为“关注”
                    isFollow = false
                    btnFollow.text = "关注"
                    btnFollow.setTextColor(getCol(R.color.white))
                    btnFollow.setBackgroundResource(R.drawable.btn_bg_no_select)
                }
                dismissLoadingDialog()
            })

            errorMsg.observe(this@ActiveDetailActivity, Observer {
                dismissLoadingDialog()
                toast(it)
            })
            comErrMsg.observe(this@ActiveDetailActivity, Observer {
                dismissLoadingDialog()
                // Unlike errorMsg, this message is force-unwrapped, so a null value throws.
                toast(it!!)
            })

        }

    }

    @SuppressLint("SetTextI18n")
    private fun initActiveData(data: ActiveDetailEntity) {
        val time = "${data.enrollStartDate}  -  ${data.enrollEndDate}"
        val activeTime = "${data.activeStartDate}  -  ${data.activeEndDate}"
        // For example, min 5, max 20 and 3 enrolled give "活动人数5-20人，已报名3人".
        val desc = "活动人数${data.participantsMin}-${data.participantsMax}人，已报名${data.enrollNumber}人"
        /**
         * 设置活动发布者信息
         */
        ImageLoader.load(this, data.userInfo.headPortrait, ivUserAvatar)
        tvUserName.text = data.userInfo.userName
        data.intor?.let {
            tvUserInfo.text = it
        }
        userId = data.userId
        // Only a cost of exactly 0.0 shows as free. Otherwise the double is printed, so 25.0 shows
        // as "￥25.0".
        if (data.cost==0.0){
            tvActivePrice.text = "免费"
        }else tvActivePrice.text = "￥${data.cost}"

        tvEnrollDate.text = "报名时间：$time"
        tvActiveDate.text = "活动时间：$activeTime"
        tvActiveContent.text = data.content
        tvActiveRequire.text = data.requirement
        tvActiveTitle.text = data.title
        tvActiveMsg.text = desc
        tvActiveAddress.text = data.rangeAddress
        tvActiveAddressDetail.text = data.address
        //获取轮播图数据
        bannerData = ArrayList()

        // Wraps each image URL in its own entity. The list is rebuilt on every detail result, and
        // the entity field ends up holding the last image.
        for (index in data.imgs.indices) {
            entity = ActiveBannerEntity()
            entity.imageUrl = data.imgs[index]
            bannerData.add(entity)
        }
        xBanner.setIsClipChildrenMode(false) //去掉画廊效果
        xBanner.setPointsIsVisible(true)
        // The item layout must contain ivBgBanner, which loadBanner looks up for each page.
        xBanner.setBannerData(R.layout.item_banner_active_detail_view, bannerData)
        xBanner.setOnItemClickListener { _, _, _, _ ->
        }
        xBanner.loadImage(object : XBanner.XBannerAdapter {
            override fun loadBanner(banner: XBanner?, model: Any?, view: View, position: Int) {
                val ivBanner = view.findViewById<ImageView>(R.id.ivBgBanner)
                // The cast holds because bannerData only ever holds ActiveBannerEntity items.
                val bean = model as ActiveBannerEntity
                ImageLoader.load(this@ActiveDetailActivity, bean.imageUrl, ivBanner)
            }

        })

        // On the viewer's own activity, the enroll bar and the follow button are hidden.
        if (data.is_oneself) {
           ll_bottom.gone()
            btnFollow.gone()
        } else {
            ll_bottom.visible()
            btnFollow.visible()
        }
        //是否已报名
        if (data.is_enroll) {
            // An enrolled user sees a greyed enroll button.
            btnEnroll.isClickable = false
            btnEnroll.setTextColor(getCol(R.color.hint_text))
            btnEnroll.setBackgroundColor(getCol(R.color.divider_color))
        } else {
            btnEnroll.isClickable = true
            btnEnroll.setTextColor(getCol(R.color.white))
            btnEnroll.setBackgroundColor(getCol(R.color.colorPrimary))
        }

        //是否已收藏
        if (data.is_collection) {
            collectStatus = "2"
            ivStar.setBackgroundResource(R.mipmap.ic_active_not_star)
        } else {
            collectStatus = "1"
            ivStar.setBackgroundResource(R.mipmap.ic_active_star)
        }
        //是否以关注改用户
        if (data.is_follow) {
            isFollow = true
            btnFollow.text = "已关注"
            btnFollow.setTextColor(getCol(R.color.colorPrimary))
            btnFollow.setBackgroundResource(R.drawable.btn_bg_select)
        } else {
            isFollow = false
            btnFollow.text = "关注"
            btnFollow.setTextColor(getCol(R.color.white))
            btnFollow.setBackgroundResource(R.drawable.btn_bg_no_select)
        }

        // If noticeUrl is null, the earlier value is kept.
        data.noticeUrl?.let {
            noticeUrl = it
        }

        lng = data.longitude
        lat = data.latitude
        addressTitle = data.rangeAddress
        addressContent = data.address
        // Stored last, after every field above has been applied.
        this.detailEntity = data
    }

    /**
     * 设置点击事件
     */
    private fun click(vararg views: View) {
        for (v in views) {
            // clicksThrottleFirst drops rapid repeat taps. The tapped view is then matched by
            // equality against each known view.
            v.clicksThrottleFirst().subscribe {
                ///////关注类
                if (v == btnFollow) {
                    // Unfollowing goes through a confirmation dialog that sends type "2".
                    // Following sends type "1" straight away.
                    if (isFollow) {
                        showTipDialog()
                    } else {
                        followUser("1")
                    }
                }
                else if (v == btnAllTip) {
                    if (noticeUrl.isNotEmpty()) {
                        ARouterUtil.startParameterActivity("/web/webView",
                            "url",
                            noticeUrl
                        )
                    }
                } else if (v == titleBarBack){
                    finish()
                }
                //////跳转类
                else if (v == btnEnroll){
                    // Passes the same ID and PASSWORD keys that this screen reads from its own
                    // intent.
                    val bundle = Bundle()
                    bundle.putString("ID", id)
                    bundle.putString("PASSWORD", password)
                    ARouterUtil.startParamsActivity("/activity/activeEnroll", bundle)
                } else if (v == tvRequire) {
                    val bundle = Bundle()
                    // Opens a chat with the publisher. userId is empty until the detail has
                    // loaded.
                    bundle.putString("conversationId", userId)
                    bundle.putInt("chatType", 1)
                    ARouterUtil.startParamsActivity("/msg/chat", bundle)
                } else if (v == tvStar) {
                    showLoadingDialog()
                    // Sends the current collectStatus; the collect observer swaps it when the
                    // result comes back.
                    mViewModel.getActiveCollectionOrCancel(mapOf("activeId" to id, "type" to collectStatus))
                } else if (v == btnShowAddress) {
                    val bundle = Bundle()
                    bundle.putDouble("longitude",lng)
                    bundle.putDouble("latitude",lat)
                    bundle.putString("title",addressTitle)
                    bundle.putString("content",addressContent)
                    ARouterUtil.startParamsActivity("/course/address/map",bundle)
                }
                ///////其他
                else if (v == ivUserAvatar) {
                    detailEntity?.let {
                        // Only other users' avatars open a home page.
                        if (!it.is_oneself){
                            ARouterUtil.startParameterActivity(
                                "/mine/homePage",
                                "otherUserId",
                                it.userId)
                        }
                    }



                }
                else if (v == titleBarShare){
                    // Shows the shared popup without moving it up for the keyboard and lets the
                    // user drag it.
                    XPopup.Builder(this)
                        .moveUpToKeyboard(false) //弹窗不随软键盘上移
                        .enableDrag(true)
                        .asCustom(popAddFriend)
                        .show()
                }
            }
        }
    }

    /**
     * The message defaults to the companion constant. cancelable(false) makes the user pick a
     * button: "不关注" sends the unfollow and "继续关注" only closes the dialog.
     */
    private fun showTipDialog(title: String = notFollowTip) {
        this.let {
            MaterialDialog(it).show {
                title(text = "提示")
                message(text = title)
                cancelable(false) //是否可以取消弹窗
                positiveButton(text = "不关注") {
                    followUser("2")
                }
                negativeButton(text = "继续关注") { dialog ->
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * 关注用户
     */
    fun followUser(type: String) {
        showLoadingDialog()
        // userId comes from the last detail result. The follow observer handles the response and
        // clears the loading dialog.
        mViewModel.followUserByMap(mapOf("userId" to userId,"type" to type))
    }

    companion object {
        private const val notFollowTip = "确定不关注ta了吗"
    }

}
