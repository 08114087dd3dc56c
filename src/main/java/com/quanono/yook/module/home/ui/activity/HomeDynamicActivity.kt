/*
 * Shows the detail page for one dynamic post and its paged comments, and handles follow, like,
 * collect, comment, reply and delete actions on it. The post id and type come from the launching
 * intent. initData requests the detail, and each detail result triggers a fetch of the comment
 * page held in `page`. Every user action goes through HomeViewModel, and the LiveData observers
 * registered in startObserve update the shared `detailEntity` and the views. After a comment is
 * posted or deleted, `page` is reset to 1 and the detail is fetched again, which reloads the
 * comments from the first page.
 */
package com.quanono.yook.module.home.ui.activity

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.Observer

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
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
import com.quanono.yook.utils.TransfereePreviewUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.autoGrid.AutoGridView
import com.quanono.yook.view.autoGrid.adapter.SimpleAutoGridAdapter
import com.wx.goodview.GoodView

import kotlinx.android.synthetic.main.activity_home_dynamic.*

import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible

/**
 *@Description : 动态详情页面
 */
class HomeDynamicActivity : BaseActivity<HomeViewModel>(), SoftKeyBoardListener.OnSoftKeyBoardChangeListener,
    BaseQuickAdapter.RequestLoadMoreListener, DetailReplyAdapter.OnItemReplyClickListener {

    /**
     * True when the last comment response reported more comments beyond the pages already fetched;
     * onLoadMoreRequested reads it to decide whether to request another page.
     */
    private var isNext = false
    private lateinit var previewUtil: TransfereePreviewUtil
    private var dynamicId: String = ""
    private var dynamicType: String = ""
    /**
     * Mirrors the current like state as "1" (not liked) or "2" (liked) and is sent unchanged as
     * the isFabulous parameter of the next like request; setDynamicUi and the like observer keep
     * it in step with detailEntity.
     */
    private var isFabulous: String = ""
    /**
     * Null until the first detail result arrives; the click handler ignores most buttons while it
     * is null, which guards the `!!` accesses made in those handlers.
     */
    private var detailEntity: DynamicEntity?=null
    private val commentAdapter by lazy { DetailCommentAdapter() }
    /**
     * One-based comment page; setDynamicCommentList reads it to choose between replacing the list
     * (page 1) and appending to it.
     */
    private var page = 1
    private val isMyDialogTxt = arrayOf("回复", "删除", "取消")
    private val isDialogTxt = arrayOf("回复", "取消")
    /**
     * Parent id sent with a new comment: "0" by default, or the id of the comment chosen through
     * the reply option. keyBoardHide sets it back to "0".
     */
    private var parentId: String = "0"

    /**
     * Inflated lazily on the first empty result, using the RecyclerView's parent for layout params
     * without attaching to it, so it can serve as the adapter's empty view.
     */
    private val noDataView: View by lazy {
        val parent = detailCommentRv.parent as ViewGroup
        layoutInflater.inflate(R.layout.layout_empty_comment, parent, false)
    }

    override fun providerVMClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }
    override fun getLayoutResId(): Int = R.layout.activity_home_dynamic

    override fun initView() {
        previewUtil = TransfereePreviewUtil(this)
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(this)
        getIntentData()
        initRv()
        setRemoveView(arrayOf(detailCommentInput,detailCommentSend))


        detailTitle.rightView.setOnClickListener {
            toast("分享")
        }

        click(detailAvatar,detailFollowBtn,detailBottomInputRoot,detailLikeRoot,detailCollectRoot,detailCommentSend)
    }
    private fun getIntentData() {
        val bundle = intent.extras
        dynamicId = bundle?.getString("dynamicId").toString()
        dynamicType = bundle?.getString("dynamicType").toString()
    }
    private fun initRv() {
        detailCommentRv.linearLayoutVertical(false).bindAdapter(commentAdapter)
        detailCommentRv.isNestedScrollingEnabled=false
        commentAdapter.setOnLoadMoreListener(this,detailCommentRv)
        commentAdapter.listener = this
        // Tapping a comment opens a bottom menu; comments flagged is_personal also get the delete
        // option. Choosing reply opens the keyboard and targets that comment through parentId.
        commentAdapter.setOnItemClickListener { _, _, position ->
            val item = commentAdapter.data[position]
            XPopup.Builder(this@HomeDynamicActivity)
                .asBottomList("",if (item.is_personal) isMyDialogTxt else isDialogTxt,
                    object : OnSelectListener {
                        override fun onSelect(position: Int, text: String) {
                            if (text == "回复") {
                                KeyboardHelper.showKeyboard(
                                    detailCommentInput,
                                    true
                                )
                                detailCommentInput.hint="回复：${item.userInfo!!.userName}"
                                parentId = item.id
                            } else if (text == "删除") {
                                showDelCommentDialog(item.id)
                            }
                        }
                    }).show()

        }
        // Only the avatar child is handled. It opens the commenter's home page with replyId,
        // unless the comment is the user's own.
        commentAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as DynamicComment
            when(view.id){
                R.id.itemCommentAvatar->{
                    if(!item.is_personal){
                        ARouterUtil.startParameterActivity("/mine/homePage","otherUserId",item.replyId)
                    }
                }
            }
        }
    }

    /**
     * Called by DetailReplyAdapter for nested replies. It shows the same menu as a top-level
     * comment, so a reply or delete chosen here uses the nested reply's id.
     */
    override fun onReplyClick(isMy: Boolean, id: String, userName: String) {
        XPopup.Builder(this)
            .asBottomList("",if (isMy) isMyDialogTxt else isDialogTxt,
                object : OnSelectListener {
                override fun onSelect(position: Int, text: String) {
                    if (text == "回复") {
                        KeyboardHelper.showKeyboard(
                            detailCommentInput,
                            true
                        )
                        detailCommentInput.hint="回复：$userName"
                        parentId = id
                    } else if (text == "删除") {
                        showDelCommentDialog(id)
                    }
                }
            }).show()
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. Confirming starts the
     * delete, and delCommentResult then refreshes the page.
     */
    private fun showDelCommentDialog(commentId:String){
        MaterialDialog(this@HomeDynamicActivity).show {
            title(text = "提示")
            message(text = "确定要删除该条评论")
            cancelable(false)
            positiveButton(text = "确定") {
                apiDelComment(commentId)
            }
            negativeButton(text = "取消") {
                it.dismiss()
            }
        }
    }

    /**
     * The loading dialog shown here stays up through the chained detail and comment requests and
     * is dismissed in the comment-list observer.
     */
    override fun initData() {
        showLoadingDialog()
        apiGetDynamicDetail()
    }
    /**
     * 获取动态详情
     */
    private fun apiGetDynamicDetail(){
        mViewModel.getDynamicDetail(mapOf("dynamicId" to dynamicId,"type" to dynamicType))
    }

    /**
     * 获取评论列表
     */
    private fun apiGetCommentList(){
        // Always requests 10 comments per page; the page number comes from the `page` field as set
        // by the caller.
        mViewModel.getDynamicComment(mapOf("dynamicId" to dynamicId,"page" to page.toString(),"size" to "10"))
    }

    /**
     * 发送评论
     */
    private fun apiComment(){
        // Blank-but-nonempty text such as spaces passes this check; only an empty field is
        // rejected.
        if(detailCommentInput.text.toString().isEmpty()){
            toast("请输入内容！")
            return
        }
        showLoadingDialog()
        // Reads the type from detailEntity, so it must only run after the detail has loaded; the
        // click guard ensures that for the send button.
        mViewModel.postComment(mapOf("content" to detailCommentInput.text.toString(),"dynamicId" to dynamicId,"parentId" to parentId,"type" to detailEntity!!.type))
    }
    /**
     * 删除评论
     */
    private fun apiDelComment(commentId:String){
        showLoadingDialog()
        mViewModel.delComment(commentId)
    }
    /**
     * 点击关注
     */
    private fun postFollowUser(userId:String,type:String){
        showLoadingDialog()
        mViewModel.followUser(mapOf("type" to type,"userId" to userId))
    }




    /**
     * Each observer handles the result of one request type. Errors from either error channel
     * dismiss the loading dialog, so a failed request does not leave it showing.
     */
    override fun startObserve() {
        //获取动态详情
        mViewModel.dynamicDetailResult.observe(this, Observer {
            // Caches the entity for later actions, redraws the header and then fetches comments
            // for the current `page`. That makes every detail refresh also refresh the comment
            // list.
            detailEntity = it
            setDynamicUi(it)
            apiGetCommentList()
        })
        //获取评论列表
        mViewModel.dynamicCommentResult.observe(this, Observer {
            dismissLoadingDialog()
            // For example, pageNo 2, pageSize 10 and count 25 give 20 < 25, so another page
            // exists; with count 20 the list is complete.
            isNext = it.pageNo.times(it.pageSize)<it.count
            if(it.count>=0){
                detailCommentTitle.text="全部评论（${it.count}）"
            }
            setDynamicCommentList(it.list)
        })
        //评论
        mViewModel.postCommentResult.observe(this, Observer {
            dismissLoadingDialog()
            // Posting refetches the detail, which in turn requests the comment list again from the
            // first page.
            page = 1
            apiGetDynamicDetail()
        })
        //删除评论
        mViewModel.delCommentResult.observe(this, Observer {
            // Deletion follows the same refresh path as posting: back to page 1, then refetch the
            // detail, which reloads the comments.
            dismissLoadingDialog()
            toast("已删除")
            page = 1
            apiGetDynamicDetail()
        })
        //关注反馈
        mViewModel.followResult.observe(this, Observer {
            dismissLoadingDialog()
            // The follow state is flipped locally instead of being refetched, so the button shows
            // the opposite of what it showed when the request was sent.
            detailEntity!!.is_follow = !detailEntity!!.is_follow
            setFollowView(detailEntity!!.is_personal,detailEntity!!.is_follow)
        })
        //点赞反馈
        mViewModel.postLikeResult.observe(this, Observer {
            dismissLoadingDialog()
            // The branch is chosen by the state before the request. A liked post becomes unliked
            // with the count lowered by one, and otherwise liked with the count raised by one and
            // a "+1" animation over the like button.
            if (detailEntity!!.is_fabulous) {//取消
                toast("已取消")
                detailEntity!!.is_fabulous = !detailEntity!!.is_fabulous
                detailEntity!!.fabulousNumber = detailEntity!!.fabulousNumber-1
                detailLikeQty.text="${detailEntity!!.fabulousNumber}"
                detailLikeImg.setImageResource(R.mipmap.ic_home_like)
                // Keeps the parameter for the next like request in line with the new unliked
                // state.
                isFabulous="1"
            } else {
                detailEntity!!.is_fabulous = !detailEntity!!.is_fabulous
                detailLikeImg.setImageResource(R.mipmap.ic_like_selected)
                val goodView = GoodView(this)
                goodView.setTextInfo("+1", Color.rgb(254, 212, 93), 14)
                goodView.show(detailLikeRoot)
                detailEntity!!.fabulousNumber = detailEntity!!.fabulousNumber+1
                detailLikeQty.text="${detailEntity!!.fabulousNumber}"
                isFabulous="2"
            }
        })
        //收藏反馈
        mViewModel.postCollectResult.observe(this, Observer {
            dismissLoadingDialog()
            // Same toggle pattern as likes: the pre-request collection state decides whether the
            // counter goes down or up by one.
            if (detailEntity!!.is_collection) {//取消
                toast("已取消")
                detailEntity!!.is_collection = !detailEntity!!.is_collection
                detailEntity!!.collectionNumber = detailEntity!!.collectionNumber-1
                detailCollectQty.text="${detailEntity!!.collectionNumber}"
                detailCollectImg.setImageResource(R.mipmap.ic_home_star)
            } else {
                detailEntity!!.is_collection = !detailEntity!!.is_collection
                detailCollectImg.setImageResource(R.mipmap.ic_collect_selected)
                detailEntity!!.collectionNumber = detailEntity!!.collectionNumber+1
                detailCollectQty.text="${detailEntity!!.collectionNumber}"
            }
        })

        mViewModel.comErrMsg.observe(this, Observer {
            dismissLoadingDialog()
            toast(it!!)
        })

        // Unlike comErrMsg, this channel also handles a failed load-more. It steps `page` back so
        // the next load-more retries the same page, and marks the load as failed.
        mViewModel.errorMsg.observe(this, Observer {
            dismissLoadingDialog()
            if (commentAdapter.isLoading) {
                if (page > 1) page--
                commentAdapter.loadMoreFail()
            }
            toast(it)
        })
    }
    /**
     * Refreshes every header view from the entity. It runs again on each detail refetch, so the
     * media grid adapter and click listeners are rebuilt each time.
     */
    private fun setDynamicUi(entity:DynamicEntity){
        //用户信息
        entity.userInfo?.let {
            ImageLoader.loadAvatar(this,it.headPortrait,detailAvatar)
            detailNickname.text=it.userName
        }
        //时间
        detailPublishTime.text=entity.createDate
        //内容
        detailContent.text=entity.content
        //关注按钮
        setFollowView(entity.is_personal,entity.is_follow)
        //点赞数
        detailLikeQty.text=entity.fabulousNumber.toString()
        //评论数
        detailCommentQty.text=entity.replyNumber.toString()
        //收藏数
        detailCollectQty.text=entity.collectionNumber.toString()
        //是否点赞
        if(entity.is_fabulous){
            isFabulous="2"
            detailLikeImg.setImageResource(R.mipmap.ic_like_selected)
        }else{
            isFabulous="1"
            detailLikeImg.setImageResource(R.mipmap.ic_home_like)
        }
        //是否收藏
        if(entity.is_collection){
            detailCollectImg.setImageResource(R.mipmap.ic_collect_selected)
        }else{
            detailCollectImg.setImageResource(R.mipmap.ic_home_star)
        }
        // imgOrVideo picks the media area: "1" shows the image grid, "2" the video cover, "3"
        // neither. Any other value leaves the previous visibility in place.
        if(entity.imgOrVideo=="1"){//图文
            detailVideoRoot.gone()
            detailImgLayout.visible()
            val autoGridAdapter = SimpleAutoGridAdapter(entity.imgs).apply { this.isDetail(true) }
            autoGridAdapter.setImageLoader(object : SimpleAutoGridAdapter.ImageLoader<Any>{
                override fun onLoadImage(index: Int, item: Any, view: ImageView) {
                    // Loads from entity.imgs by index rather than from the item passed in, so the
                    // grid relies on its items matching entity.imgs in order.
                    ImageLoader.loadRvImage(this@HomeDynamicActivity, entity.imgs[index],view)
                }
            })
            detailImgLayout.adapter=autoGridAdapter
            detailImgLayout.setOnItemClickListener(object : AutoGridView.OnItemClickListener{
                override fun onItemClick(position: Int, view: View?) {
                    previewUtil.previewDynamicImages(position,entity.imgs,entity.userInfo!!,entity.is_personal,entity.is_follow){
                        toast("关注")
                    }
                }
            })
        }else if(entity.imgOrVideo=="2"){//视频
            detailImgLayout.gone()
            detailVideoRoot.visible()
            val video = entity.video
            ImageLoader.loadCorner(this,video,detailVideoImg)
            detailVideoRoot.setOnClickListener {
                previewUtil.previewVideo(video,detailVideoImg,entity.userInfo!!,entity.is_personal,entity.is_follow){
                    toast("关注")
                }
            }
        }else if(entity.imgOrVideo=="3"){//无
            detailImgLayout.gone()
            detailVideoRoot.gone()
        }
    }


    /**
     * Viewing one's own post hides the button and takes precedence over the follow flag. Otherwise
     * the outlined gray style means already followed and the filled primary style means not
     * followed. Both drawables are built on each call.
     */
    private fun setFollowView(isMy:Boolean,isFollow:Boolean){
        val drawable1 = DrawableCreator.Builder()
            .setCornersRadius(dp2px(20).toFloat())
            .setSolidColor(getCol(R.color.colorPrimary))
            .build()
        val drawable2 = DrawableCreator.Builder()
            .setCornersRadius(dp2px(20).toFloat())
            .setSolidColor(getCol(R.color.white))
            .setStrokeColor(getCol(R.color.att_gray))
            .setStrokeWidth(dp2px(1).toFloat())
            .build()
        when{
            isMy->{
                detailFollowBtn.gone()
            }
            isFollow->{
                detailFollowBtn.background=drawable2
                detailFollowBtn.setTextColor(getCol(R.color.att_gray))
                detailFollowBtn.text="已关注"
            }
            else->{
                detailFollowBtn.background=drawable1
                detailFollowBtn.setTextColor(getCol(R.color.white))
                detailFollowBtn.text="关注"
            }
        }
    }
    /**
     * The branch depends on the `page` value used for the request that produced this list.
     */
    private fun setDynamicCommentList(list:List<DynamicComment>){
        if(list.isEmpty()){
            if(page == 1){
                // Clears stale comments when the first page comes back empty, for example after
                // the last comment was deleted, so the empty view can appear.
                commentAdapter.replaceData(mutableListOf())
            }
            commentAdapter.emptyView=noDataView
        }else{
            if(page == 1){
                commentAdapter.setNewData(list)
                // Stops load-more from firing when the first page does not fill the screen.
                commentAdapter.disableLoadMoreIfNotFullPage()
            }else{
                commentAdapter.addData(list)
            }
        }
        // Runs on every path so the adapter leaves its loading state even when nothing was
        // appended.
        commentAdapter.loadMoreComplete()
    }

    /**
     * Uses isNext from the previous response. Without a next page it calls loadMoreEnd instead of
     * making a request.
     */
    override fun onLoadMoreRequested() {
        if(isNext){
            page ++
            apiGetCommentList()
        }else{
            commentAdapter.loadMoreEnd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the preview helper created in initView once the activity is being destroyed.
        previewUtil.onDestroy()
    }

    /**
     * While the keyboard is open, the bottom action bar is swapped for the comment input row.
     */
    override fun keyBoardShow(height: Int) {
        detailBottomRoot.gone()
        detailInputRoot.visible()
    }

    override fun keyBoardHide(height: Int) {
        detailBottomRoot.visible()
        detailInputRoot.gone()
        // Closing the keyboard discards unsent text and drops any reply target, so the next
        // comment goes out with parentId "0" unless reply is chosen again.
        detailCommentInput.setText("")
        detailCommentInput.hint="说点什么吧"
        parentId = "0"
    }
    /**
     * Clicks are throttled by clicksThrottleFirst, which limits repeat taps from sending duplicate
     * requests.
     */
    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                // Until the detail has loaded, only the bottom input bar responds. Every other
                // branch dereferences detailEntity.
                if (detailEntity == null && v != detailBottomInputRoot) return@subscribe
                when(v){
                    detailAvatar->{
                        if(!detailEntity!!.is_personal)
                            ARouterUtil.startParameterActivity("/mine/homePage","otherUserId",detailEntity!!.userId)
                    }
                    detailFollowBtn->{
                        // Sends type "2" when already following and "1" otherwise.
                        postFollowUser(detailEntity!!.userId,if (detailEntity!!.is_follow) "2" else "1")
                    }
                    detailBottomInputRoot->{
                        KeyboardHelper.showKeyboard(detailCommentInput, true)
                    }
                    detailLikeRoot->{ //点赞
                        showLoadingDialog()
                        mViewModel.postLikeDynamic(mapOf("dynamicId" to dynamicId,"type" to detailEntity!!.type,"isFabulous" to isFabulous))
                    }
                    detailCollectRoot->{//收藏
                        showLoadingDialog()
                        mViewModel.postCollectDynamic(mapOf("dynamicId" to dynamicId,"type" to detailEntity!!.type))
                    }
                    detailCommentSend->{//评论
                        apiComment()
                    }
                }
            }
        }
    }
}
