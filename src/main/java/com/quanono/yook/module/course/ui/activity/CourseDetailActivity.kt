/*
 * Course detail screen reached through the "/course/detail" route. initData fires three view-model
 * requests: course detail, available times, and the first page of comments. Observers in
 * startObserve store the results in mData and mTimeData and render them. The click handlers then
 * read that state, so most of them need the detail to have loaded first. Follow, collect and
 * comment replies each send a request, and the matching observer flips the local flag or reloads
 * the comment list. The comment list reloads with the filter saved in selectType.
 */
package com.quanono.yook.module.course.ui.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialog.v3.InputDialog
import com.lxj.xpopup.XPopup
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.course.entity.BannerImages
import com.quanono.yook.module.course.entity.CourseCommentEntity
import com.quanono.yook.module.course.entity.CourseDetailEntity
import com.quanono.yook.module.course.entity.CourseTimeShowEntity
import com.quanono.yook.module.course.ui.adapter.CourseCommentAdapter
import com.quanono.yook.module.course.ui.dialog.CourseTimePopup
import com.quanono.yook.module.course.vm.CourseViewModel
import com.quanono.yook.module.main.ui.dialog.AddFriendPopup
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.KeyboardHelper
import com.quanono.yook.utils.SoftKeyBoardListener
import com.quanono.yook.utils.TimeUtils
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.utils.share.OnShareListener
import com.quanono.yook.utils.share.ShareUtils
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_course_detail.*
import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible

/**
 * @describe 课程详情界面
 */

@Route(path = "/course/detail")
class CourseDetailActivity : BaseActivity<CourseViewModel>(), SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    @JvmField
    var courseId = ""

    //关注状态
    var isFollow = false

    /**
     * The publisher's user id, copied from the detail in setUi and empty before that. It is the
     * conversation id for the chat screen and the target of follow requests.
     */
    var userId: String = ""

    private val adapter by lazy { CourseCommentAdapter() }
    private val popTime by lazy { CourseTimePopup(this) }
    /**
     * Reply state: tapping a comment's reply button fills parentId, type and replayUserId, and the
     * input dialog fills content. postAddCourseComment then sends all four together.
     */
    private var content: String = ""
    private var parentId = ""
    private var type = ""
    private var replayUserId = ""
    /**
     * The last loaded detail, null until courseDetailResult fires. Click handlers, share callbacks
     * and the collect observer dereference it with !!, so they rely on that load.
     */
    private var mData: CourseDetailEntity? = null
    /**
     * Raw time list as received. It is serialized into the order screen's bundle; Gson writes
     * "null" if it has not arrived yet.
     */
    private var mTimeData: List<CourseTimeShowEntity>? = null
    private var popAddFriend: AddFriendPopup? = null

    /**
     * 当前类型type
     */
    private var selectType = ""

    /**
     * @desc 创建viewModel
     */
    override fun providerVMClass(): Class<CourseViewModel> = CourseViewModel::class.java


    /**
     *  设置布局
     */
    override fun getLayoutResId(): Int = R.layout.activity_course_detail

    /**
     * initView configures the status bar itself through initStatusBar.
     */
    override fun useImmersionBar(): Boolean {
        return false
    }

    /**
     *  初始化view
     */
    override fun initView() {

        initStatusBar()

        // Every listed view goes through the throttled dispatcher in click, which picks the action
        // by comparing the clicked view.
        this.click(
            titleBarBack, titleBarShare, courseDetailFollowBtn, courseDetailBtnNotice,
            courseDetailAddressRoot, courseDetailTimeRoot, courseDetailAskRoot, courseDetailCollectRoot,
            courseDetailBtnOrder, courseDetailAvatar, btn0, btn1, btn2, btn3, btn4
        )

        // verticalOffset runs from 0 down to -totalScrollRange. The sum is 0 only when fully
        // collapsed: with a range of 300 px, an offset of -300 shows the title and -299 hides it.
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            //滑动变化的处理
            if (verticalOffset + appbar.totalScrollRange != 0) {
                //未完全折叠，隐藏标题
                titleBarCenterText.gone()
            } else {
                //完全折叠，显示标题
                titleBarCenterText.visible()
            }

        })

        initBanner()

        //分享
        popAddFriend = AddFriendPopup(this, null)
        // The share link embeds the course id, and title and subtitle must be non-null. Both come
        // from mData, so sharing requires the detail to be loaded.
        popAddFriend?.onShareListener = (object : OnShareListener {
            override fun onShareLinkToUser() {
                ShareUtils.shareWxLinkToUser(
                    this@CourseDetailActivity,
                    mData!!.title!!,
                    mData!!.subtitle!!,
                    "http://www.course-share.example/share/courseDail.html?courseId=${mData!!.id}",
                    null,
                    shareListener
                )
            }

            override fun onShareLinkToCircle() {
                ShareUtils.shareWxLinkToCircle(
                    this@CourseDetailActivity,
                    mData!!.title!!,
                    mData!!.subtitle!!,
                    "http://www.course-share.example/share/courseDail.html?courseId=${mData!!.id}",
                    null,
                    shareListener
                )
            }

            override fun onShareImageToCircle(mBitmap: Bitmap) {
            }

            override fun onShareImageToUser(mBitmap: Bitmap) {
            }

        })

        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(this)

        // The comment list is vertical, with 10f spacing between items.
        courseDetailCommentRv.linearLayoutVertical()
            .bindItemDecoration(VerticalSpaceItemDecoration(10f)).bindAdapter(adapter)
    }

    override fun keyBoardHide(height: Int) {
    }

    override fun keyBoardShow(height: Int) {
    }

    private fun initBanner() {

        // Each banner model is a BannerImages built in setUi, so the cast holds for data set
        // there.
        xBanner_course.loadImage { banner, model, view, position ->

            ImageLoader.load(this, (model as BannerImages).image, view as ImageView)
        }

    }

    /**
     * @desc 初始化状态栏
     */
    private fun initStatusBar() {
        ImmersionBar.with(this).transparentStatusBar()
            .statusBarDarkFont(true)
            .keyboardEnable(true)
            .navigationBarDarkIcon(true)
            .init()
    }


    override fun initData() {
        // The loading dialog is dismissed only by the detail observer or the error observer. The
        // time and comment requests do not affect it.
        showLoadingDialog()
        mViewModel.getCourseDetail(courseId)
        mViewModel.getCourseTimeDetail(courseId)
        getCourseCommentList("")
    }

    private fun getCourseCommentList(type: String) {
        // With an empty type the "type" key is left out entirely, which requests all comments.
        // Either way it asks for page 1 with 5 items.
        if (type.isNullOrEmpty()) {
            mViewModel.getCourseCommentList(
                mapOf(
                    "courseId" to courseId,
                    "page" to "1",
                    "size" to "5"
                )
            )

        } else {
            mViewModel.getCourseCommentList(
                mapOf(
                    "courseId" to courseId,
                    "page" to "1",
                    "size" to "5",
                    "type" to type
                )
            )

        }

    }

    /**
     * @desc 多点击防抖
     */
    private fun click(vararg view: View) {
        // Each view gets its own throttled subscription. Inside it, the when compares the captured
        // view against the synthetic view properties to choose the action.
        view.forEach { v ->

            v.clicksThrottleFirst().subscribe(Consumer {

                when (v) {
                    titleBarBack -> {
                        finish()
                    }
                    //显示分享
                    titleBarShare -> {

                        XPopup.Builder(this).moveUpToKeyboard(false)
                            .enableDrag(true)
                            .asCustom(popAddFriend)
                            .show()
                    }
                    //关注
                    courseDetailFollowBtn -> {
                        // Already following: ask for confirmation first, and send type "2" only if
                        // the user confirms. Not following: send type "1" at once. followResult
                        // then flips isFollow.
                        if (isFollow) {
                            showTipDialog()
                        } else {
                            followUser("1")
                        }

                    }
                    //课程须知
                    courseDetailBtnNotice -> {
                        ARouterUtil.startParameterActivity("/web/webView", "url", mData!!.noticeUrl!!)
                    }
                    //上课地点
                    courseDetailAddressRoot -> {
                        // The venue list is passed to the address screen as a JSON string.
                        val address = Gson().toJson(mData!!.courseFieldList)
                        ARouterUtil.startParameterActivity("/course/addressList", "address", address)
                    }
                    //可用时间
                    courseDetailTimeRoot -> {
                        XPopup.Builder(this).moveUpToKeyboard(false)
                            .enableDrag(true)
                            .asCustom(popTime)
                            .show()
                    }
                    //提问
                    courseDetailAskRoot -> {
                        // is_personal marks the user's own course; chatting with oneself is
                        // refused with a toast.
                        if (mData!!.is_personal!!) {
                            toast("啊哦，不能跟自己聊天哦！")
                        } else {
                            val bundle = Bundle()
                            bundle.putString("conversationId", userId)
                            bundle.putInt("chatType", 1)
                            ARouterUtil.startParamsActivity("/msg/chat", bundle)
                        }
                    }
                    //收藏
                    courseDetailCollectRoot -> {

                        showLoadingDialog()
                        // Sends "2" when already collected and "1" otherwise. courseCollectResult
                        // then flips is_collection and the star.
                        mViewModel.collectCourse(
                            mapOf(
                                "courseId" to courseId,
                                "type" to if (mData!!.is_collection!!) "2" else "1"
                            )
                        )
                    }
                    //预约
                    courseDetailBtnOrder -> {
                        if (mData!!.is_personal!!) {
                            toast("不能预约自己的发布的课程！")
                        } else {

                            // The order screen gets both the detail and the raw time list as JSON
                            // strings in one bundle.
                            val courseJson = Gson().toJson(mData)
                            val timeJson = Gson().toJson(mTimeData)
                            val bundle = Bundle()
                            bundle.putString("courseData", courseJson)
                            bundle.putString("courseTimeData", timeJson)

                            ARouterUtil.startParamsActivity("/course/order", bundle)
                        }

                    }
                    //点击头像，跳转到个人主页
                    courseDetailAvatar -> {
                        // The user's own avatar does nothing; otherwise it opens the publisher's
                        // home page.
                        if (!mData!!.is_personal!!) {
                            ARouterUtil.startParameterActivity("/mine/homePage", "otherUserId", mData!!.userId)
                        }

                    }

                    // btn0 to btn4 filter comments by type "" (all) or "1" to "4". selectType
                    // keeps the choice so that a reload after a reply uses the same filter.
                    btn0 -> {
                        selectType = ""
                        setStyleGetList("")
                    }

                    btn1 -> {
                        selectType = "1"
                        setStyleGetList("1")
                    }

                    btn2 -> {
                        selectType = "2"
                        setStyleGetList("2")
                    }

                    btn3 -> {
                        selectType = "3"
                        setStyleGetList("3")
                    }

                    btn4 -> {
                        selectType = "4"
                        setStyleGetList("4")
                    }


                }
            })
        }
    }

    //点了之后改变样式，获取列表
    private fun setStyleGetList(type: String) {
        // Exactly one button gets the selected background and primary text colour: the one whose
        // code equals type. For example, type "3" highlights btn3 only.
        btn0.setBackgroundResource(if (type == "") R.drawable.btn_label_select else R.drawable.btn_label_normal)
        btn1.setBackgroundResource(if (type == "1") R.drawable.btn_label_select else R.drawable.btn_label_normal)
        btn2.setBackgroundResource(if (type == "2") R.drawable.btn_label_select else R.drawable.btn_label_normal)
        btn3.setBackgroundResource(if (type == "3") R.drawable.btn_label_select else R.drawable.btn_label_normal)
        btn4.setBackgroundResource(if (type == "4") R.drawable.btn_label_select else R.drawable.btn_label_normal)

        btn0.setTextColor(if (type == "") getCol(R.color.colorPrimary) else getCol(R.color.hint_text))
        btn1.setTextColor(if (type == "1") getCol(R.color.colorPrimary) else getCol(R.color.hint_text))
        btn2.setTextColor(if (type == "2") getCol(R.color.colorPrimary) else getCol(R.color.hint_text))
        btn3.setTextColor(if (type == "3") getCol(R.color.colorPrimary) else getCol(R.color.hint_text))
        btn4.setTextColor(if (type == "4") getCol(R.color.colorPrimary) else getCol(R.color.hint_text))

        getCourseCommentList(type)
    }

    /**
     * 分享回调
     */
    private val shareListener = object : UMShareListener {
        // The share callbacks only log the outcome for each platform.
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

    override fun startObserve() {

        mViewModel.courseDetailResult.observe(this, androidx.lifecycle.Observer {
            dismissLoadingDialog()

            // Stored before rendering so the click handlers see the same detail that setUi shows.
            mData = it
            setUi(it)
        })

        mViewModel.courseDetailTimeResult.observe(this, androidx.lifecycle.Observer { data ->
            data?.let {
                mTimeData = data

                it.map {
                    CourseTimeShowEntity(
                        TimeUtils.getDateStrNeed(it.date),
                        it.pointList
                    )
                }.apply {
                    popTime.setTimeData(this)
                }
            }
        })

        mViewModel.courseCollectResult.observe(this, androidx.lifecycle.Observer {
            dismissLoadingDialog()

            // The response value is not read. A success just inverts the local is_collection and
            // redraws the star to match, using the same styles that setUi applies.
            if (mData!!.is_collection!!) {
                toast("已取消")
                mData!!.is_collection = false
                courseDetailCollectImg.setBackgroundResource(R.mipmap.ic_active_star)
                courseDetailCollectTxt.setTextColor(getCol(R.color.hint_text))
            } else {
                toast("已收藏")
                mData!!.is_collection = true
                courseDetailCollectImg.setBackgroundResource(R.mipmap.ic_active_not_star)
                courseDetailCollectTxt.setTextColor(getCol(R.color.colorPrimary))
            }
        })

        mViewModel.followResult.observe(this, androidx.lifecycle.Observer {

            //已关注效果，未关注效果
            val unFollowBg = DrawableCreator.Builder()
                .setCornersRadius(dp2px(20))
                .setSolidColor(getCol(R.color.colorPrimary))
                .build()

            val followBg = DrawableCreator.Builder()
                .setCornersRadius(dp2px(20))
                .setSolidColor(getCol(R.color.white))
                .setStrokeColor(getCol(R.color.att_gray))
                .setStrokeWidth(dp2px(1))
                .build()

            // The button toggles the local state without reading the response, on the assumption
            // that the request matched isFollow. The styles mirror setUi: followed means a white
            // fill with a grey stroke.
            if (isFollow) {
                isFollow = false
                courseDetailFollowBtn.background = unFollowBg
                courseDetailFollowBtn.setTextColor(getCol(R.color.white))
                courseDetailFollowBtn.text = "关注"
            } else {
                isFollow = true
                courseDetailFollowBtn.background = followBg
                courseDetailFollowBtn.setTextColor(getCol(R.color.att_gray))
                courseDetailFollowBtn.text = "已关注"
            }

            dismissLoadingDialog()
        })

        mViewModel.errorMsg.observe(this, androidx.lifecycle.Observer {
            dismissLoadingDialog()
            toast(it)
        })

        //课程评论
        mViewModel.courseCommentListResult.observe(this, androidx.lifecycle.Observer {

            // The whole list is replaced on each result, so a filter change or a reply shows the
            // new first page.
            setAdapterEvent(it.list)

            // The "more" button shows only when the result's pageSize is above 5.
            if (it.pageSize <= 5)
                btnMore.gone()
            else
                btnMore.visible()

        })

        mViewModel.addCourseCommentResult.observe(this, androidx.lifecycle.Observer {
            // After a reply is posted, the list reloads with the active filter rather than
            // resetting to all.
            getCourseCommentList(selectType)
        })
    }

    private fun setAdapterEvent(list: List<CourseCommentEntity>) {
        adapter.setNewData(list)
        // The listener is reinstalled on every load. It copies the tapped comment's type, replyId
        // and id into the reply fields before opening the action list.
        adapter.setOnItemChildClickListener { adapter, view, position ->

            if (view.id == R.id.itemCommentReplyBtn) {
                type = (adapter.data[position] as CourseCommentEntity).type
                replayUserId = (adapter.data[position] as CourseCommentEntity).replyId
                parentId = (adapter.data[position] as CourseCommentEntity).id

                showPopDialog()
            }

        }

    }

    private fun showPopDialog() {
        XPopup.Builder(this)
            .asBottomList(
                "",
                arrayOf("回复", "举报", "取消")
            ) { position, text ->

                when (position) {
                    // Only the first choice has an action here; the other positions do nothing in
                    // this handler.
                    0 -> {
                        inputDialog()
                    }
                }

            }
            .show()

    }

    private fun inputDialog() {
        InputDialog.show(
            this,
            "提示", "请输入回复内容",
            "确定", "取消"
        ).setOkButton { baseDialog, v, inputStr ->
            content = inputStr

            KeyboardHelper.hideKeyboard(v)

            postAddCourseComment()
            false
        }
    }

    /**
     * 添加课程评论
     */
    private fun postAddCourseComment() {
        // "userId" carries the id of the comment being replied to, and parentId that comment's own
        // id. Both come from the last reply tap.
        mViewModel.postAddCourseComment(
            mapOf(
                "userId" to replayUserId,
                "content" to content,
                "courseId" to courseId,
                "parentId" to parentId,
                "type" to type
            )
        )
    }


    private fun setUi(it: CourseDetailEntity) {
        //banner
        mutableListOf<BannerImages>().apply {
            // Each image string becomes one BannerImages. imgs must be non-null, or the !! throws.
            for (s in it.imgs!!) {
                this.add(BannerImages(s))
            }
        }.also {
            xBanner_course.setBannerData(it)
        }
        //头像
        ImageLoader.loadAvatar(this, it.userInfo.headPortrait, courseDetailAvatar)
        //昵称
        courseDetailNickname.text = it.userInfo.userName
        //简介
        if (it.intor.isNullOrEmpty())
            // Placeholder shown when the publisher's intro is null or empty.
            courseDetailIntro.text = "一句话介绍自己"
        else
            courseDetailIntro.text = it.intor

        //已关注效果，未关注效果
        val unFollowBg = DrawableCreator.Builder()
            .setCornersRadius(dp2px(20))
            .setSolidColor(getCol(R.color.colorPrimary))
            .build()

        val followBg = DrawableCreator.Builder()
            .setCornersRadius(dp2px(20))
            .setSolidColor(getCol(R.color.white))
            .setStrokeColor(getCol(R.color.att_gray))
            .setStrokeWidth(dp2px(1))
            .build()

        // is_follow sets both isFollow and the button look. Later follow clicks and followResult
        // rely on this starting value.
        if (it.is_follow!!) {
            isFollow = true
            courseDetailFollowBtn.background = followBg
            courseDetailFollowBtn.setTextColor(getCol(R.color.att_gray))
            courseDetailFollowBtn.text = "已关注"
        } else {
            isFollow = false
            courseDetailFollowBtn.background = unFollowBg
            courseDetailFollowBtn.setTextColor(getCol(R.color.white))
            courseDetailFollowBtn.text = "关注"
        }

        // On the user's own course the follow button is hidden, although its state is still set
        // above.
        if (it.is_personal!!) {
            courseDetailFollowBtn.gone()    //如果是我发布的课程，取消关注的按钮显示
        }

        //课程标题
        courseDetailTitle.text = it.title
        //备注
        courseDetailRemark.text = it.remarks

        //价格
        "￥${it.cost}/节".apply {
            // The text is "￥", then the cost, then the two-character "/节". For cost 120, "￥120/节"
            // has length 6: [0,1) gets 16dp, [1,4) gets 22dp and [4,6) gets 16dp. The true flag
            // means the sizes are in dp.
            val builder = SpannableStringBuilder(this)
            builder.apply {
                setSpan(
                    AbsoluteSizeSpan(16, true), 0, 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                setSpan(
                    AbsoluteSizeSpan(22, true), 1, this@apply.length - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                setSpan(
                    AbsoluteSizeSpan(16, true), this@apply.length - 2, this@apply.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            courseDetailPrice.text = builder
        }
        //课程介绍
        courseDetailContent.text = it.content
        //课程要求
        courseDetailRequire.text = it.requirement
        //时长
        courseDetailAdvice.text = "时长${it.periodDuration}分钟/次"
        //地点
        courseDetailAddressCount.text = "课程场地 ${it.courseFieldList!!.size}个"
        //收藏状态
        if (it.is_collection!!) {
            courseDetailCollectImg.setBackgroundResource(R.mipmap.ic_active_not_star)
            courseDetailCollectTxt.setTextColor(getCol(R.color.colorPrimary))
        } else {
            courseDetailCollectImg.setBackgroundResource(R.mipmap.ic_active_star)
            courseDetailCollectTxt.setTextColor(getCol(R.color.hint_text))
        }

        // Set last; the chat and follow actions read it afterwards.
        userId = it.userId
    }

    /**
     * 显示关注tip
     */
    private fun showTipDialog(title: String = "确定不关注ta了吗") {

        // cancelable(false) means only the two buttons close the dialog. "不关注" sends the unfollow
        // request with type "2".
        MaterialDialog(this).show {

            title(null, "提示")
            message(null, title)

            //是否点击外面能够消失
            cancelable(false)
            positiveButton(null, "不关注") {
                followUser("2")
            }
            negativeButton(null, "继续关注") {
                it.dismiss()
            }
        }

    }

    /**
     * 关注用户
     * @param type 1关注 2取消关注
     */
    private fun followUser(type: String) {
        showLoadingDialog()

        // type is "1" to follow and "2" to unfollow. userId is the publisher's id from setUi, so
        // it is empty if the detail has not loaded.
        mViewModel.followUserByMap(mutableMapOf<String, String>().apply {
            this["userId"] = userId
            this["type"] = type
        })
    }
}
