/*
 * Shows a user profile page: a header with name, intro, gender icon, counts, avatar and cover, a
 * four-tab pager of fragments, and a set of actions. With an empty otherUserId it loads the user's
 * own info and offers editing and a cover change. Otherwise it loads the other user and offers
 * follow, chat, block and report. initData fires a view-model request, and the LiveData observers
 * in startObserve render results through setHeaderUi, which also rebuilds the overflow popup. A
 * cover change runs picker, then luBanWithRx compression, then UpYun upload, then
 * postUpdateUserInfo, with cacheCover holding the local path until the update result or an error
 * arrives.
 */
package com.quanono.yook.module.mine.ui.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.OnSelectListener
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.message.entity.EaseMyUser
import com.quanono.yook.module.message.entity.MessageTitleEntity
import com.quanono.yook.module.mine.entity.UserInfoEntity
import com.quanono.yook.module.mine.enums.UserInfoAddItem
import com.quanono.yook.module.mine.ui.fragment.HomeAlbumFragment
import com.quanono.yook.module.mine.ui.fragment.HomeCourseFragment
import com.quanono.yook.module.mine.ui.fragment.HomeDynamicFragment
import com.quanono.yook.module.mine.ui.fragment.HomeVideoFragment
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.PreviewUtil
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.msg.EaseUserDao
import com.quanono.yook.utils.msg.EaseUserDatabase
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.upyun.UpYunCompleteListener
import com.quanono.yook.utils.upyun.UpYunEntity
import com.quanono.yook.utils.upyun.UpYunUtil
import com.quanono.yook.view.CommonViewPagerAdapter
import com.quanono.yook.view.pictureSelect.WeChatPresenter
import com.quanono.yook.view.pop.MessageTitlePop
import com.quanono.yook.view.pop.OnMsgPopupItemClickListener
import com.quanono.yook.view.tab.adapter.ScaleTransBoldAdapter
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_home_page.*

import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import top.zibin.luban.Luban

import io.reactivex.Flowable

class HomePageActivity : BaseActivity<MineViewModel>() {
    companion object {
        /**
         * Order and length must match the four fragments added in initVp, since
         * ScaleTransBoldAdapter labels pager pages by index.
         */
        private val tabTitle = arrayOf("动态", "视频", "相册", "课程")
        /**
         * The last entry is the cancel choice; showReportMenu skips any selection whose text
         * equals it, so no report is sent for it.
         */
        private val reportParams = arrayOf("头像违规", "昵称违规", "签名违规", "取消")
    }
    /**
     * Filled from the intent by the injector. An empty value selects the own-profile mode in
     * initData, setHeaderUi and the cover click handler.
     */
    @Autowired(name = "otherUserId")
    @JvmField var otherUserId = ""
    /**
     * Set only by the otherUserInfoResult observer. The follow click, chat click, follow result
     * and inputDb dereference it with !!, so they rely on that observer having run first.
     */
    var otherUserInfo: UserInfoEntity? = null
    private lateinit var userDao: EaseUserDao
    private val present by lazy { WeChatPresenter() }
    /**
     * Local path of the compressed cover while it uploads. updateUserInfoResult copies it into
     * cover, while errorMsg and the upload fail callback reset it to empty.
     */
    var cacheCover = ""
    /**
     * Id handed to every tab fragment. initData sets it before calling initVp, so the fragments
     * never see the empty default.
     */
    var userID = ""
    /**
     * Last non-empty cover and avatar URLs from the header. The preview actions toast instead of
     * opening a preview when these are empty.
     */
    var cover = ""
    var userAvatar = ""
    override fun providerVMClass() = MineViewModel::class.java

    override fun getLayoutResId() = R.layout.activity_home_page

    override fun useImmersionBar() = false

    override fun initView() {
        initStatusBar()
        userDao = EaseUserDatabase.getDatabase(this).easeUserDao()
        click(ivBgHomePage, titleBarBack, titleBarRightBtn, userInfoFollowBtn, userInfoChatBtn, userInfoEditBtn, ivUserAvatar)
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset + appbar.totalScrollRange != 0) {
                titleBarCenterText.gone()
            } else {
                titleBarCenterText.visible()
            }
        })
    }

    /**
     * Created once on first use and reused. Each initPop call replaces its data and listener, so
     * the popup always reflects the latest header load.
     */
    internal val popMessageChoose: MessageTitlePop by lazy {
        MessageTitlePop(
            this
        )
    }

    /**
     * Builds popup rows from every UserInfoAddItem. Items with visible -1 always appear, items
     * with visible 0 appear only when isBlacklist is "1", and items with visible 1 appear
     * otherwise. The click positions 0 and 1 index this filtered list, so enum order decides which
     * action each row triggers.
     */
    private fun initPop(entity: UserInfoEntity) {
        val list = arrayListOf<MessageTitleEntity>()
        enumValues<UserInfoAddItem>().forEachIndexed { _, item ->
            if (entity.isBlacklist=="1") {
                if (item.visible == 0||item.visible==-1) list.add(
                    MessageTitleEntity(
                        item.id,
                        item.title,
                        item.img
                    )
                )
            } else {
                if (item.visible == 1||item.visible==-1) list.add(
                    MessageTitleEntity(
                        item.id,
                        item.title,
                        item.img
                    )
                )
            }
        }
        popMessageChoose.setData(list)
        popMessageChoose.onMsgPopupItemClickListener =
            object : OnMsgPopupItemClickListener {
                override fun onItemClickListener(position: Int) {
                    when (position) {
                        0 -> {
                            // When isBlacklist is "1", row 0 opens the block confirmation. For any
                            // other value it opens the unblock menu.
                            if (entity.isBlacklist=="1"){
                                showBlockMenu()
                            }else{
                                showUnblockMenu()
                            }
                        }
                        1 -> {
                            showReportMenu()
                        }
                    }
                }

            }
    }

    private fun initStatusBar() {
        val bar = ImmersionBar.with(this)
        bar.transparentBar()
        bar.statusBarDarkFont(true)
        bar.keyboardEnable(true)
        bar.navigationBarDarkIcon(true)
        bar.init()
    }

    override fun initData() {
        // The loading dialog is dismissed by whichever observer receives the user info or
        // errorMsg.
        showLoadingDialog()
        if (otherUserId.isNullOrEmpty()) {
            mViewModel.getUserInfo()
            // The own user id is read from SpHelper under the key "userId" and cast to String.
            userID = SpHelper.getSp("userId","") as String
        } else {
            userID = otherUserId
            mViewModel.getOtherUserInfo(otherUserId)
        }
        // Runs after userID is set in both branches, because each fragment is created with it.
        initVp()
    }

    override fun startObserve() {
        mViewModel.run {
            userInfoResult.observe(this@HomePageActivity, Observer {
                dismissLoadingDialog()
                setHeaderUi(it)
            })
            otherUserInfoResult.observe(this@HomePageActivity, Observer {
                dismissLoadingDialog()
                // Kept for the follow toggle, chat caching and the follow-button click, which all
                // read it.
                otherUserInfo = it
                setHeaderUi(it)
            })
            updateUserInfoResult.observe(this@HomePageActivity, Observer {
                dismissLoadingDialog()
                toast("已上传")
                // The local cached file is shown only after the server accepts the new cover URL.
                ImageLoader.load(this@HomePageActivity, cacheCover, ivBgHomePage)
                cover = cacheCover
            })
            addBlackResult.observe(this@HomePageActivity, Observer {
                dismissLoadingDialog()
                toast("操作成功")
              // Re-fetching re-renders the header, so the follow button, chat visibility and popup
              // rows follow the new block state.
              mViewModel.getOtherUserInfo(otherUserId)
            })
            deleteBlackResult.observe(this@HomePageActivity, Observer {
                dismissLoadingDialog()
                toast("操作成功")
                mViewModel.getOtherUserInfo(otherUserId)
            })
            followResult.observe(this@HomePageActivity, Observer {
                dismissLoadingDialog()
                toast("操作成功")
                // Flips the local flag instead of re-fetching, then restyles the button from the
                // flipped value.
                otherUserInfo!!.is_follow = !otherUserInfo!!.is_follow
                setFollowBtn(otherUserInfo!!.is_follow)
            })
            postUserReport.observe(this@HomePageActivity, Observer {
                dismissLoadingDialog()
                toast("操作成功")
            })
            errorMsg.observe(this@HomePageActivity, Observer {
                // errorMsg serves every request, so any failure also discards a pending cover and
                // leaves cover unchanged.
                cacheCover = ""
                dismissLoadingDialog()
                toast(it)
            })
        }

    }

    private fun setHeaderUi(entity: UserInfoEntity) {
        with(entity) {
            tvUserName.text = entity.userName
            tvUserInfo.text = intro
            titleBarCenterText.text = entity.userName
            // A gender of "1" gets the man icon, and any other value, including empty, gets the
            // woman icon.
            if (gender == "1") {
                ImageLoader.loadAvatar(this@HomePageActivity, R.mipmap.ic_login_edit_man_normal, ivUserSex)
            } else ImageLoader.loadAvatar(this@HomePageActivity, R.mipmap.ic_login_edit_woman_normal, ivUserSex)
            titleBarCenterText.text = userName
            ImageLoader.loadAvatar(this@HomePageActivity, headPortrait, ivUserAvatar)
            userHomeFollowQty.text = followNumber.toString()
            userHomeFansQty.text = fansNumber.toString()
            userHomeLikeQty.text = fabulousNumber.toString()
            // A grey rounded pill, used only for the isBlacklist "0" button state below.
            val drawable = DrawableCreator.Builder()
                .setCornersRadius(dp2px(25))
                .setSolidColor(getCol(R.color.hint_text))
                .build()
            // Own page shows only the edit button. Another user's page shows follow, overflow and
            // chat instead.
            if (otherUserId.isNullOrEmpty()) {
                userInfoEditBtn.visible()
                userInfoFollowBtn.gone()
                titleBarRightBtn.gone()
                userInfoChatBtn.gone()
            } else {
                userInfoEditBtn.gone()
                userInfoFollowBtn.visible()
                titleBarRightBtn.visible()
                userInfoChatBtn.visible()
                // For isBlacklist "0", chat is hidden and the follow button turns grey with "已拉黑".
                // The follow click then opens the unblock menu instead of following. Any other
                // value shows normal follow styling.
                if (isBlacklist=="0"){
                    userInfoChatBtn.gone()
                    userInfoFollowBtn.background = drawable
                    userInfoFollowBtn.setTextColor(getCol(R.color.white))
                    userInfoFollowBtn.text = "已拉黑"
                }else {
                    setFollowBtn(is_follow)
                    userInfoChatBtn.visible()
                }

            }
            initPop(entity)
            // An empty cover from the server keeps the previously shown cover and the stored URL.
            if (cover.isNotEmpty()) {
                ImageLoader.load(this@HomePageActivity, cover, ivBgHomePage)
                this@HomePageActivity.cover = cover
            }
            if (headPortrait.isNotEmpty()) {
                this@HomePageActivity.userAvatar = headPortrait
            }
        }
    }

    /**
     * Not following shows a filled primary pill with white text. Following shows an outlined pill
     * with primary-text color.
     */
    private fun setFollowBtn(isFollow: Boolean) {
        val drawable = DrawableCreator.Builder()
            .setCornersRadius(dp2px(25))
            .setSolidColor(getCol(R.color.colorPrimary))
            .build()
        val drawable2 = DrawableCreator.Builder()
            .setCornersRadius(dp2px(25))
            .setStrokeColor(getCol(R.color.primary_text))
            .setStrokeWidth(dp2px(1))
            .build()
        if (isFollow) {
            userInfoFollowBtn.background = drawable2
            userInfoFollowBtn.setTextColor(getCol(R.color.primary_text))
            userInfoFollowBtn.text = "已关注"
        } else {
            userInfoFollowBtn.background = drawable
            userInfoFollowBtn.setTextColor(getCol(R.color.white))
            userInfoFollowBtn.text = "关注"
        }
    }

    private fun initVp() {
        // Fragments are added in the same order as tabTitle.
        val adapter = CommonViewPagerAdapter(supportFragmentManager)

        val homeDynamicFragment = HomeDynamicFragment().newInstance(userID)
        val homeVideoFragment = HomeVideoFragment.newInstance(userID)
        val homeAlbumFragment = HomeAlbumFragment().newInstance(userID)
        val homeCourseFragment = HomeCourseFragment().newInstance(userID)
        adapter.addFragment(homeDynamicFragment)
        adapter.addFragment(homeVideoFragment)
        adapter.addFragment(homeAlbumFragment)
        adapter.addFragment(homeCourseFragment)
        vp.currentItem = 0
        // A limit of 4 covers every neighbour of the four pages, so all fragments stay alive while
        // switching tabs.
        vp.offscreenPageLimit = 4
        vp.adapter = adapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adjustMode = true
        commonNavigator.isSkimOver = true
        commonNavigator.adapter = ScaleTransBoldAdapter(this, vp, tabTitle.toList())
        tab.navigator = commonNavigator
        // Binds the indicator and pager so scrolling and tab taps stay in sync.
        ViewPagerHelper.bind(tab, vp)
    }

    private fun click(vararg views: View) {
        // Each view gets its own throttled click stream. The when below matches the clicked view
        // against the synthetic view properties to choose the action.
        views.forEach { view ->
            view.clicksThrottleFirst().subscribe {
                when (view) {
                    ivBgHomePage -> {
                        // Only the own page can change or view the cover from here.
                        if (otherUserId.isNullOrEmpty()) {
                            showCoverMenu()
                        }
                    }
                    titleBarBack -> {
                        finish()
                    }
                    titleBarRightBtn -> {
                        XPopup.Builder(this)
                            .popupPosition(PopupPosition.Bottom)
                            .hasShadowBg(false)
                            .atView(view)
                            .asCustom(popMessageChoose)
                            .show()
                    }
                    userInfoFollowBtn -> {
                        // Blocked state "0" routes to unblock. Otherwise type "2" is sent when
                        // is_follow is true and "1" when it is false. The follow result observer
                        // then flips the flag.
                        if (otherUserInfo!!.isBlacklist=="0"){
                            showUnblockMenu()
                        }else{
                            if (otherUserInfo!!.is_follow) {
                                showLoadingDialog()
                                mViewModel.followUser(mapOf("type" to "2", "userId" to otherUserId))
                            } else {
                                showLoadingDialog()
                                mViewModel.followUser(mapOf("type" to "1", "userId" to otherUserId))

                            }
                        }

                    }
                    userInfoChatBtn -> {
                        // Caches the peer's name and avatar locally before opening the chat, with
                        // conversationId set to otherUserId and chatType 1.
                        inputDb {
                            val bundle = Bundle()
                            bundle.putString("conversationId", otherUserId)
                            bundle.putInt("chatType", 1)
                            ARouterUtil.startParamsActivity("/msg/chat", bundle)
                        }
                    }
                    userInfoEditBtn -> {
                        ARouterUtil.startActivity("/mine/userInfo")
                    }
                    ivUserAvatar -> {
                        if (userAvatar.isEmpty()) {
                            toast("暂时没有头像")
                        } else {
                            val imgList = arrayListOf(userAvatar)
                            PreviewUtil.previewImages(
                                this@HomePageActivity,
                                0,
                                imgList
                            )
                        }
                    }
                }
            }
        }
    }

    internal fun showCoverMenu() {
        // Position 0 previews the cover, or toasts if there is none. Position 1 starts the crop
        // picker.
        val arr = arrayOf("查看大图", "修改封面")
        XPopup.Builder(this).asBottomList("修改", arr,
            object : OnSelectListener {
                override fun onSelect(position: Int, text: String?) {
                    if (position == 0) {
                        if (cover.isEmpty()) {
                            toast("暂时没有封面")
                        } else {
                            val imgList = arrayListOf(cover)
                            PreviewUtil.previewImages(
                                this@HomePageActivity,
                                position,
                                imgList
                            )
                        }
                    }
                    if (position == 1) {
                        openCoverPicker()
                    }
                }

            }).show()
    }

    internal fun showUnblockMenu() {
        val arr = arrayOf("解除拉黑", "取消")
        XPopup.Builder(this).asBottomList("提示", arr,
            object : OnSelectListener {
                override fun onSelect(position: Int, text: String?) {
                    if (position == 0) {
                        showLoadingDialog()
                       mViewModel.getDeleteBlack(mapOf("userId" to otherUserId))
                    }
                }

            }).show()
    }

    private fun showReportMenu() {
        // The chosen reason text itself becomes the report content.
        XPopup.Builder(this).asBottomList("原因", reportParams,
            object : OnSelectListener {
                override fun onSelect(position: Int, text: String?) {
                    if (text!!.isNotEmpty()) {
                        if (text != "取消"){
                            postUserReport(text)
                        }
                    }

                }

            }).show()
    }
    private fun showBlockMenu() {
        val arr = arrayOf("确认拉黑", "取消")
        XPopup.Builder(this).asBottomList("拉黑后，将无法关注对方，且不再收到对方消息", arr,
            object : OnSelectListener {
                override fun onSelect(position: Int, text: String?) {
                    if (position == 0) {
                        showLoadingDialog()
                        mViewModel.addBlack(mapOf("userId" to otherUserId))
                    }
                }

            }).show()
    }

    /**
     * Sends the other user's id under "id" and the reason text under "content". The postUserReport
     * observer dismisses the dialog.
     */
    private fun postUserReport(content:String) {
        showLoadingDialog()
        mViewModel.postUserReport(mapOf("id" to otherUserId,"content" to content))
    }

    /**
     * Upserts the peer into the local user table synchronously on the caller's thread. An empty
     * table or no row for this userId inserts a new row. Otherwise the first matching row is
     * updated only if a field differs. onSuccessBack runs in every branch after the write.
     */
    internal fun inputDb(onSuccessBack: () -> Unit) {
        val user = EaseMyUser(
            this.otherUserId,
            this.otherUserInfo!!.userName,
            this.otherUserInfo!!.headPortrait
        )
        val userList: List<EaseMyUser>? = userDao.getAllUser()
        if (userList.isNullOrEmpty()) {
            userDao.insertUser(user)
            onSuccessBack()
        } else {
            val newUserList: List<EaseMyUser> = userDao.getUserListByUserId(user.userId)!!
            if (newUserList.isEmpty()) {
                userDao.insertUser(user)
                onSuccessBack()
            } else {
                val u: EaseMyUser = newUserList[0]
                if (u.userId != user.userId || u.avatarUrl != user.avatarUrl || u.nickName != user.nickName) {
                    // u and newUserList[0] are the same object, so these assignments are what
                    // updateUser persists.
                    newUserList[0].avatarUrl = user.avatarUrl
                    newUserList[0].nickName = user.nickName
                    userDao.updateUser(u)
                }
                onSuccessBack()
            }
        }
    }

    private fun openCoverPicker() {
        // Single-image selection with the camera allowed, GIFs filtered out, and a 3:2 crop that
        // is not saved to DCIM.
        ImagePicker.withMulti(present).setSelectMode(0)
            .setColumnCount(4).setOriginal(true).showCamera(true).mimeTypes(MimeType.ofImage())
            .filterMimeTypes(MimeType.GIF).cropSaveInDCIM(false).cropRectMinMargin(50).setCropRatio(3, 2)
            .cropStyle(1).crop(this, object : OnImagePickCompleteListener {
                override fun onImagePickComplete(items: ArrayList<ImageItem>) {
                    // Uploads only the first compressed file. The loading dialog opened during
                    // compression stays up until updateUserInfoResult or errorMsg dismisses it.
                    luBanWithRx(items) {
                        val file = it[0]
                        if (file!=null) {
                            cacheCover =file.absolutePath
                            UpYunUtil.formUpload(file, object : UpYunCompleteListener {
                                override fun complete(url: String?, entity: UpYunEntity) {
                                    (mViewModel).postUpdateUserInfo(mapOf("cover" to url!!))
                                }

                                override fun fail(errorStr: String?) {
                                    dismissLoadingDialog()
                                    ToastyUtil.show("封面上传失败:${errorStr}")
                                    cacheCover = ""
                                }
                            })
                        }else{
                            dismissLoadingDialog()
                            toast("获取文件失败")
                        }

                    }
                }
            })
    }

    /**
     * 使用RxJava进行异步压缩
     */
    fun luBanWithRx(photos: List<ImageItem>, onCompressResult: (List<File>) -> Unit) {
        // Only each item's cropUrl is compressed, so this relies on the picker having cropped
        // every item.
        val compressFileList = ArrayList<File>()
        val stringList = ArrayList<String>()
        for (i in photos){
            stringList.add(i.cropUrl)
        }
        // just emits the list once. The first observeOn moves the blocking Luban.get call onto the
        // io scheduler, and the second delivers results and errors on the main thread.
        // doOnSubscribe shows the dialog on the subscribing thread.
        Flowable.just(stringList)
            .observeOn(Schedulers.io())
            .map(object : io.reactivex.functions.Function<kotlin.collections.List<String>, kotlin.collections.List<File>> {
                override fun apply(list: kotlin.collections.List<String>): List<File> {
                    return Luban.with(this@HomePageActivity)
                        .load(list)
                        .get()
                }
            })
            .doOnSubscribe {
                showLoadingDialog()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                dismissLoadingDialog()
                toast("图片压缩失败")
            }
            .subscribe({
                for (i in it) {
                    // Null results are dropped, so the list passed on can be shorter than photos.
                    if (i!=null)compressFileList.add(i)
                }
                onCompressResult.invoke(compressFileList)
            }, {})

    }
}
