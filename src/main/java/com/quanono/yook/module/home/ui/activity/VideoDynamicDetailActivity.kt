/*
 * Shows one video dynamic. It reads the dynamic id and type from the intent and asks HomeViewModel
 * for the detail, which fills the header, counters and follow button. The first detail result also
 * builds and starts the GSY player. Every detail result resets paging and reloads page 1 of the
 * comments, and later pages come through the adapter's load-more callback. Posting or deleting a
 * comment or reply reloads the detail, so counters and list refresh through that same chain, while
 * like and collect results flip local state on detailEntity instead; lifecycle callbacks pause,
 * resume, rotate and release the player.
 */
package com.quanono.yook.module.home.ui.activity

import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.fitsTitleBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.home.entity.DynamicComment
import com.quanono.yook.module.home.entity.DynamicEntity
import com.quanono.yook.module.home.ui.adapter.DetailCommentAdapter
import com.quanono.yook.module.home.ui.adapter.DetailReplyAdapter
import com.quanono.yook.module.home.vm.HomeViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.KeyboardHelper
import com.quanono.yook.utils.SoftKeyBoardListener
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.wx.goodview.GoodView

import kotlinx.android.synthetic.main.activity_video_dynamic_detail.*

import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible

/**
 * Acts as its own keyboard listener, which swaps the bottom bar for the input row. It is also the
 * load-more listener for the comment list and the reply-click listener handed to the comment
 * adapter for nested replies.
 */
class VideoDynamicDetailActivity : BaseActivity<HomeViewModel>(),
    SoftKeyBoardListener.OnSoftKeyBoardChangeListener,
    BaseQuickAdapter.RequestLoadMoreListener,
    DetailReplyAdapter.OnItemReplyClickListener {
    /**
     * Inflated against the list's parent with attachToRoot false, so it takes the parent's layout
     * params but only appears once setDynamicCommentList hands it to the adapter as the empty
     * view.
     */
    private val noDataView: View by lazy {
        layoutInflater.inflate(
            R.layout.layout_empty_comment,
            videoDetailCommentRv.parent as ViewGroup, false
        )
    }
    /**
     * Set after the first detail result, so the player is built and started only once; later
     * detail reloads, such as after commenting, refresh only text and counters.
     */
    private var isLoad = false

    /**
     * Whether the last comment page reported more rows beyond it; onLoadMoreRequested reads it to
     * choose between fetching the next page and ending load-more.
     */
    private var isNext = false

    /**
     * Toggled by onPause and onResume; together with isPlay it decides whether configuration
     * changes reach the player.
     */
    private var isPause = false
    /**
     * Becomes true only in onPrepared, and onDestroy releases the player only when it is true.
     */
    private var isPlay = false
    /**
     * Stays null until setVideoUi runs on the first detail result; the !! uses in onPrepared and
     * the fullscreen click run only after that setup.
     */
    private var orientationUtils: OrientationUtils? = null

    /**
     * Both ids come from the intent and are sent unchanged with the detail, comment-list, like and
     * collect requests.
     */
    private var dynamicId = ""
    private var dynamicType = ""
    /**
     * Sent as the "isFabulous" value of the like request: "2" while the dynamic is liked and "1"
     * while not, kept in step by setDynamicUi and the like result.
     */
    var isFabulous = ""

    /**
     * Configured once in setVideoUi and then applied to dynamicVideo with build.
     */
    private val gsyVideoOption: GSYVideoOptionBuilder by lazy {
        GSYVideoOptionBuilder()
    }

    val commentAdapter: DetailCommentAdapter by lazy { DetailCommentAdapter() }
    /**
     * One-based comment page: reset to 1 on each detail result, raised by load-more, and stepped
     * back when a load-more request fails.
     */
    private var page: Int = 1
    private val isMyDialogTxt: ArrayList<String> = arrayListOf("回复", "删除", "取消")
    private val isDialogTxt: ArrayList<String> = arrayListOf("回复", "取消")
    /**
     * Latest detail result; null until the first one arrives, which is why click drops most taps
     * before then; like and collect results mutate it in place.
     */
    var detailEntity: DynamicEntity? = null
    /**
     * Reply target for the next send: the menus store the chosen comment's or reply's id here, and
     * keyBoardHide empties it again.
     */
    private var parentId = "0"
    override fun providerVMClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_video_dynamic_detail

    /**
     * Returns false so the base class skips its own immersion setup; initView configures
     * ImmersionBar itself to fit the toolbar and handle the keyboard.
     */
    override fun useImmersionBar(): Boolean = false

    override fun initView() {
        ImmersionBar.with(this).apply {
            fitsTitleBar(dynamicToolBar)
            statusBarDarkFont(true, 0.2f)
            keyboardEnable(true)
            init()
        }
        // Registers this activity so keyBoardShow and keyBoardHide swap the bottom bar and the
        // input row.
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(this)
        // Fills dynamicId and dynamicType, which every request below depends on.
        getIntentData()
        initRv()
        setRemoveView(arrayOf(
            videoDetailCommentInput,
            videoDetailCommentSend
        ))
        // Each view gets a throttled click handler that is dispatched by identity in click.
        click(
            videoDetailAvatar,
            videoDetailFollowBtn,
            videoDetailBottomInputRoot,
            videoDetailLikeRoot,
            videoDetailCollectRoot,
            videoDetailCommentSend
        )
    }

    private fun setVideoUi(entity: DynamicEntity) {
        orientationUtils = OrientationUtils(this, dynamicVideo)
        // Orientation tracking stays off until onPrepared turns it on, so the device can't rotate
        // into fullscreen before the video is ready.
        orientationUtils!!.isEnable = false

        gsyVideoOption.setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(true)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setUrl(entity.video)
            .setCacheWithPlay(false)
            .setVideoTitle("")
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    orientationUtils!!.isEnable = true
                    isPlay = true
                }

                // Returns the screen to portrait when fullscreen is left.
                override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    orientationUtils?.backToProtVideo()
                }
            }).setLockClickListener { _, lock ->

                orientationUtils?.isEnable = !lock

            }.build(dynamicVideo)
        // The title view is hidden, and the player's back button goes through the activity's own
        // back handling.
        dynamicVideo.titleTextView.gone()
        dynamicVideo.backButton.setOnClickListener { onBackPressedSupport() }

        // resolveByClick switches orientation before the window fullscreen starts, so the rotation
        // and the fullscreen view go together.
        dynamicVideo.fullscreenButton.setOnClickListener {
            orientationUtils!!.resolveByClick()
            dynamicVideo.startWindowFullscreen(this, false, true)
        }
        // Playback starts as soon as the player is configured; onPrepared later flips isPlay.
        dynamicVideo.startPlayLogic()
    }

    private fun initRv() {
        videoDetailCommentRv.linearLayoutVertical(false)
            .bindAdapter(commentAdapter)
        videoDetailCommentRv.isNestedScrollingEnabled = false
        // Ties load-more to this list, so nearing the end calls onLoadMoreRequested.
        commentAdapter.setOnLoadMoreListener(this, videoDetailCommentRv)
        commentAdapter.listener = this
        // Tapping a top-level comment opens a bottom menu that offers delete only when
        // comment.is_personal is true.
        commentAdapter.setOnItemClickListener { _, _, position ->
            val comment = commentAdapter.data[position]
            XPopup.Builder(this)
                .asBottomList(
                    "",
                    if (!comment.is_personal) arrayOf("回复", "取消") else arrayOf("回复", "删除", "取消"),
                    object :
                        OnSelectListener {
                        // Reply opens the keyboard, shows the author's name in the hint and stores
                        // the comment id in parentId, so the next send posts under it. Delete
                        // calls delComment, and its result reloads the detail. userInfo!! assumes
                        // every listed comment carries author info.
                        override fun onSelect(position: Int, text: String) {
                            if (text == "回复") {
                                KeyboardHelper.showKeyboard(videoDetailCommentInput, true)
                                videoDetailCommentInput.hint = "回复：${comment.userInfo!!.userName}"
                                parentId = comment.id
                            } else if (text == "删除") {
                                showLoadingDialog()
                                mViewModel.delComment(comment.id)
                            }
                        }
                    }).show()
        }
        // An avatar tap opens that user's home page with comment.replyId as the user id, except
        // for the viewer's own comments.
        commentAdapter.setOnItemChildClickListener { adapter, view, position ->

            val comment = adapter.data[position] as DynamicComment
            if (view.id == R.id.itemCommentAvatar) {
                //头像
                if (!comment.is_personal)
                    ARouterUtil.startParameterActivity("/mine/homePage", "otherUserId", comment.replyId)
            }
        }
    }

    override fun initData() {
        showLoadingDialog()
        // The loading dialog is dismissed by the comment-list result that the detail result
        // triggers, or by an error observer.
        apiGetDynamicDetail()
    }

    private fun getIntentData() {
        val extras = this.intent.extras
        // Kotlin's toString on a null String? yields the text "null", so a missing extra is sent
        // as that text rather than as an empty value.
        dynamicId = extras?.getString("dynamicId").toString()
        dynamicType = extras?.getString("dynamicType").toString()
    }
    /**
     * 动态详情
     */
    private fun apiGetDynamicDetail() {
        mViewModel.getDynamicDetail(
            mapOf(
                "dynamicId" to dynamicId, "type" to dynamicType
            )
        )
    }

    /**
     * 评论
     */
    fun apiComment() {
        // Only a fully empty field is rejected; whitespace-only text passes through.
        if (videoDetailCommentInput.text.toString().isEmpty()) {
            toast("请输入内容！")
            return
        }
        showLoadingDialog()
        // The send button reaches this only after detailEntity is loaded, because click drops its
        // tap before then. The type sent comes from the entity, not from the intent's dynamicType.
        mViewModel.postComment(
            mapOf(
                "content" to videoDetailCommentInput.text.toString(),
                "dynamicId" to dynamicId,
                "parentId" to parentId,
                "type" to detailEntity!!.type
            )
        )
    }

    /**
     * 评论列表
     */
    private fun apiGetCommentList() {
        // Page size 10 is echoed back as pageSize and used in the isNext check of the comment
        // result.
        mViewModel.getDynamicComment(
            mapOf(
                "dynamicId" to dynamicId,
                "page" to page.toString(),
                "size" to "10"
            )
        )
    }

    /**
     * 关注
     */
    fun postFollowUser(userId: String) {
        showLoadingDialog()
        // On success, followResult hides the follow button without reloading the detail.
        mViewModel.followUser(
            mapOf(
                "type" to "1",
                "userId" to userId
            )
        )
    }

    /**
     * Detail, comment-list and post-comment results are chained: a posted or deleted comment
     * reloads the detail, and every detail result then reloads the comment list.
     */
    override fun startObserve() {
        mViewModel.run {
            dynamicDetailResult.observe(this@VideoDynamicDetailActivity, Observer {
                detailEntity = it
                // Header and counters refresh on every detail result, but the player is built only
                // the first time, guarded by isLoad.
                setDynamicUi(it)
                if (!isLoad) {
                    setVideoUi(it)
                    isLoad = true
                }
                // Paging restarts so the reloaded list replaces, not extends, what is shown.
                page = 1
                apiGetCommentList()
            })
            dynamicCommentResult.observe(this@VideoDynamicDetailActivity, Observer {
                dismissLoadingDialog()
                // Example: pageNo 2, pageSize 10, count 25 gives 20 < 25, so more pages exist;
                // pageNo 3 gives 30 < 25, false, and load-more ends.
                isNext = it.pageNo * it.pageSize < it.count
                if (it.count > 0) {
                    videoDetailCommentTitle.text = "全部评论（${it.count}）"
                } else {
                    videoDetailCommentTitle.text = "全部评论（0）"
                }
                setDynamicCommentList(it.list)

            })
            postCommentResult.observe(this@VideoDynamicDetailActivity, Observer {
                dismissLoadingDialog()
                // The detail is reloaded instead of appending locally, so replyNumber and the
                // comment list both come back from the server.
                apiGetDynamicDetail()
            })
            delCommentResult.observe(this@VideoDynamicDetailActivity, Observer {
                dismissLoadingDialog()
                this@VideoDynamicDetailActivity.toast("已删除")
                apiGetDynamicDetail()
            })
            followResult.observe(this@VideoDynamicDetailActivity, Observer {
                dismissLoadingDialog()
                this@VideoDynamicDetailActivity.toast("已关注")
                // Only the button is hidden; detailEntity.is_follow is left unchanged until the
                // next detail reload.
                videoDetailFollowBtn.gone()
            })
            postLikeResult.observe(this@VideoDynamicDetailActivity, Observer {
                dismissLoadingDialog()
                // The branch follows the state before the request. Example: liked with 12 likes
                // becomes unliked with 11 and isFabulous "1"; unliked with 12 becomes liked with
                // 13, plays the +1 animation and sets isFabulous "2".
                if (detailEntity!!.is_fabulous) {
                    toast("已取消")
                    detailEntity!!.is_fabulous = !detailEntity!!.is_fabulous
                    detailEntity!!.fabulousNumber = detailEntity!!.fabulousNumber - 1
                    videoDetailLikeQty.text = detailEntity!!.fabulousNumber.toString()
                    videoDetailLikeImg.setImageResource(R.mipmap.ic_home_like)
                    isFabulous = "1"
                } else {
                    detailEntity!!.is_fabulous = !detailEntity!!.is_fabulous
                    videoDetailLikeImg.setImageResource(R.mipmap.ic_like_selected)
                    //-----------------好用的点赞动画
                    val view =
                        GoodView(this@VideoDynamicDetailActivity)
                    view.setTextInfo(
                        "+1",
                        Color.rgb(254, 212, 93),
                        14
                    )//设置文字，颜色，字体大小
                    // The floating "+1" is anchored on the like button's root view.
                    view.show(videoDetailLikeRoot)
                    //--------------------------------------
                    detailEntity!!.fabulousNumber = detailEntity!!.fabulousNumber + 1
                    videoDetailLikeQty.text = detailEntity!!.fabulousNumber.toString()
                    isFabulous = "2"
                }

            })
            postCollectResult.observe(this@VideoDynamicDetailActivity, Observer {
                dismissLoadingDialog()
                // Same toggle as the like result: collected with 5 becomes uncollected with 4, and
                // the reverse adds one; no request flag is kept for collect.
                if (detailEntity!!.is_collection) {
                    toast("已取消")
                    detailEntity!!.is_collection = !detailEntity!!.is_collection
                    detailEntity!!.collectionNumber = detailEntity!!.collectionNumber - 1
                    videoDetailCollectQty.text = detailEntity!!.collectionNumber.toString()
                    videoDetailCollectImg.setImageResource(R.mipmap.ic_home_star)
                } else {
                    detailEntity!!.is_collection = !detailEntity!!.is_collection
                    videoDetailCollectImg.setImageResource(R.mipmap.ic_collect_selected)
                    detailEntity!!.collectionNumber = detailEntity!!.collectionNumber + 1
                    videoDetailCollectQty.text = detailEntity!!.collectionNumber.toString()
                }

            })
            /**
             * 异常处理
             */
            comErrMsg.observe(this@VideoDynamicDetailActivity, Observer {
                dismissLoadingDialog()
                // it!! assumes this error message is never null.
                this@VideoDynamicDetailActivity.toast(it!!)
            })
            errorMsg.observe(this@VideoDynamicDetailActivity, Observer {
                dismissLoadingDialog()
                // If a load-more was in flight, the page is rolled back so a retry asks for the
                // same page. Example: page 3 fails, page becomes 2, and the next load-more raises
                // it to 3 again.
                if (commentAdapter.isLoading) {
                    if (page > 1) page--
                    commentAdapter.loadMoreFail()
                }
                this@VideoDynamicDetailActivity.toast(it)
            })
        }
    }

    /**
     * 设置详情UI
     * @param entity DynamicEntity
     */
    private fun setDynamicUi(entity: DynamicEntity) {
        // Avatar and nickname change only when userInfo is present; otherwise the previous values
        // stay.
        entity.userInfo?.let {
            val avatar = it.headPortrait
            ImageLoader.loadAvatar(
                this@VideoDynamicDetailActivity,
                avatar,
                videoDetailAvatar
            )
            videoDetailNickname.text = it.userName
        }
        videoDetailPublishTime.text = entity.createDate
        videoDetailContent.text = entity.content
        //来源如果是 卡片展示 源 则来源显示源，如果是自创或者转播 则显示是否转播
        if (entity.videoType == "2") {
            entity.source?.let {
                videoDetailSource.text = "来源:$it"
            }
        } else if (entity.videoType == "1") {
            entity.isReprint?.apply {
                if (this == "1") {
                    videoDetailSource.gone()
                } else {
                    videoDetailSource.visible()
                }
            }
        }
        // Pill-shaped background with 20 dp corners in the primary color, used for the visible
        // follow button.
        val followBg = DrawableCreator.Builder()
            .setCornersRadius(dp2px(20).toFloat())
            .setSolidColor(getCol(R.color.colorPrimary))
            .build()
        val unFollowBg = DrawableCreator.Builder()
            .setCornersRadius(dp2px(20).toFloat())
            .setSolidColor(getCol(R.color.white))
            .setStrokeColor(getCol(R.color.att_gray))
            .setStrokeWidth(dp2px(1).toFloat())
            .build()
        // The follow button is shown only for someone else's dynamic whose author isn't followed
        // yet.
        if (entity.is_personal) {
            videoDetailFollowBtn.gone()
        } else {
            if (entity.is_follow)
                videoDetailFollowBtn.gone()
            else {
                videoDetailFollowBtn.visible()
                videoDetailFollowBtn.background = followBg
                videoDetailFollowBtn.setTextColor(getCol(R.color.white))
                videoDetailFollowBtn.text = "关注"
            }
        }
        videoDetailLikeQty.text = entity.fabulousNumber.toString()
        videoDetailCommentQty.text = entity.replyNumber.toString()
        videoDetailCollectQty.text = entity.collectionNumber.toString()
        // isFabulous is resynced from the server state, so the next like request reflects it.
        if (entity.is_fabulous) {
            isFabulous = "2"
            videoDetailLikeImg.setImageResource(R.mipmap.ic_like_selected)
        } else {
            isFabulous = "1"
            videoDetailLikeImg.setImageResource(R.mipmap.ic_home_like)
        }
        if (entity.is_collection) {
            videoDetailCollectImg.setImageResource(R.mipmap.ic_collect_selected)
        } else {
            videoDetailCollectImg.setImageResource(R.mipmap.ic_home_star)
        }
    }

    /**
     * 显示评论列表
     * @param list MutableList<DynamicComment>
     */
    private fun setDynamicCommentList(list: List<DynamicComment>) {
        // An empty page 1 clears old rows and shows the empty view; an empty later page keeps
        // existing rows. A non-empty page 1 replaces the data and disables load-more when the rows
        // don't fill the screen, and later pages append.
        when {
            list.isEmpty() -> {
                if (page == 1) {
                    commentAdapter.replaceData(mutableListOf())
                }
                commentAdapter.setEmptyView(noDataView)
            }
            page == 1 -> {
                commentAdapter.setNewData(list)
                commentAdapter.disableLoadMoreIfNotFullPage()
            }
            else -> commentAdapter.addData(list)
        }
        // Runs on every branch so the adapter leaves its loading state; onLoadMoreRequested calls
        // loadMoreEnd when no further page exists.
        commentAdapter.loadMoreComplete()
    }

    override fun keyBoardShow(height: Int) {
        // While the keyboard is up, only the input row with the send button is visible.
        videoDetailBottomRoot.gone()
        videoDetailInputRoot.visible()

    }

    override fun keyBoardHide(height: Int) {
        videoDetailBottomRoot.visible()
        videoDetailInputRoot.gone()
        // The draft text is discarded, the default hint is restored and the reply target is
        // dropped, so a menu must set it again for the next reply.
        videoDetailCommentInput.setText("")
        videoDetailCommentInput.hint = "说点什么吧"
        parentId = ""
    }

    override fun onLoadMoreRequested() {
        // isNext comes from the latest comment result; with no more pages, loadMoreEnd stops
        // further requests.
        if (isNext) {
            page++
            apiGetCommentList()
        } else {
            commentAdapter.loadMoreEnd()
        }
    }

    /**
     * Same menu as a top-level comment, but for nested replies; isMy decides whether delete is
     * offered, and id and userName come from the reply adapter.
     */
    override fun onReplyClick(isMy: Boolean, id: String, userName: String) {
        XPopup.Builder(this)
            .asBottomList(
                "",
                if (!isMy) arrayOf("回复", "取消") else arrayOf("回复", "删除", "取消"),
                object :
                    OnSelectListener {
                    override fun onSelect(position: Int, text: String) {
                        if (text == "回复") {
                            KeyboardHelper.showKeyboard(videoDetailCommentInput, true)
                            videoDetailCommentInput.hint = "回复：$userName"
                            // The next send posts under this reply's id.
                            parentId = id

                        } else if (text == "删除") {
                            showLoadingDialog()
                            mViewModel.delComment(id)
                        }
                    }
                }).show()
    }

    /**
     * Clicks are throttled so a fast double tap sends one request; the avatar, follow, like and
     * collect branches need detailEntity, so until it is loaded only the input row responds.
     */
    private fun click(vararg view: View) {
        // Each view gets its own throttled stream; the when dispatches by view identity.
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                if (detailEntity == null && v != videoDetailBottomInputRoot) return@subscribe
                when (v) {
                    videoDetailAvatar -> {

                        if (!detailEntity!!.is_personal)
                            ARouterUtil.startParameterActivity("/mine/homePage", "otherUserId", detailEntity!!.userId)
                    }
                    videoDetailFollowBtn -> {
                        postFollowUser(detailEntity!!.userId)
                    }
                    videoDetailBottomInputRoot -> {
                        KeyboardHelper.showKeyboard(videoDetailCommentInput, true)
                    }
                    // Sends the current isFabulous; the like result flips local state and the
                    // flag, with no detail reload.
                    videoDetailLikeRoot -> {
                        showLoadingDialog()
                        mViewModel.postLikeDynamic(
                            mapOf(
                                "dynamicId" to dynamicId, "type" to dynamicType, "isFabulous" to isFabulous
                            )
                        )

                    }
                    videoDetailCollectRoot -> {
                        showLoadingDialog()
                        mViewModel.postCollectDynamic(
                            mapOf(
                                "dynamicId" to dynamicId, "type" to dynamicType
                            )
                        )
                    }
                    videoDetailCommentSend -> {
                        apiComment()
                    }
                }
            }
        }
    }

    override fun onPause() {
        // The player pauses before the activity itself pauses.
        dynamicVideo.currentPlayer.onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        // The player resumes on every return to the foreground.
        dynamicVideo.currentPlayer.onVideoResume(false)
        super.onResume()
        isPause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a prepared player is released; releaseListener then stops orientation tracking if
        // setVideoUi had run.
        if (isPlay) {
            dynamicVideo.currentPlayer.release()
        }
        if (orientationUtils != null)
            orientationUtils!!.releaseListener()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation is forwarded to the player only while a prepared video is in the foreground.
        if (isPlay && !isPause)
            dynamicVideo.onConfigurationChanged(this, newConfig, orientationUtils, false, true)
    }
}
