/*
 * Shows one of three feeds of dynamics (follow, nearby or hot), picked by the tab index in the
 * fragment's arguments, in a RecyclerView with pull-to-refresh and paged load-more. initLazy marks
 * which feed is active and asks for page 1. Each request goes through HomeViewModel, and its
 * LiveData observer works out whether a next page exists and passes the list to setData, which
 * replaces or appends rows. Taps on like, collect or follow first record clickPosition, so the
 * matching result observer knows which row to flip and redraw.
 */
package com.quanono.yook.module.home.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseLoadFragment
import com.quanono.yook.callback.LocFailCallback
import com.quanono.yook.module.home.entity.DynamicEntity
import com.quanono.yook.module.home.ui.adapter.HomeAttentionAdapter
import com.quanono.yook.module.home.vm.HomeViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.utils.TransfereePreviewUtil
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_attention.*

class AttentionFragment : BaseLoadFragment<HomeViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, HomeAttentionAdapter.OnImageGirdViewClickListener {

    // Created on first use. The same adapter holds every page of the active feed, plus the
    // optional nearby and empty-follow headers.
    private val adapter by lazy { HomeAttentionAdapter() }
    private lateinit var previewUtil: TransfereePreviewUtil

    // One-based page of the feed shown. It is reset to 1 on refresh or on a location event, raised
    // by load-more, and lowered again when a load-more request fails.
    private var page = 1
    private var isNext = false //是否有下一页数据
    // Stays -1 until a row is tapped. The like, collect and follow observers read it as the row to
    // update, so it must be set before the request is sent.
    private var clickPosition = -1
    private var lat = 0.0
    private var lng = 0.0
    // Set when the follow feed comes back empty. setData then shows the empty-follow header above
    // the nearby list that is loaded in its place.
    private var isFollowEmpty = false
    // Only one of these three flags is true. initLazy sets them from tabPosition, and every load
    // path uses them to choose which feed to request.
    private var isFollowView = false
    private var isLocView = false
    private var isHotPoint = false
    // 0 selects the follow feed, 1 the nearby feed and 2 the hot feed. Without an argument it
    // falls back to 0, the follow feed.
    private val tabPosition by lazy { arguments?.getInt(TabPosition, 0) ?: 0 }

    // Inflated against the RecyclerView's parent with attach set to false, so it gets layout
    // params but stays detached. It is added as a header only on tab 1, and the guide highlights
    // it.
    private val nearbyHeadView by lazy {
        LayoutInflater.from(_mActivity)
            .inflate(R.layout.layout_nearby_header, homeAttentionRv.parent as ViewGroup, false)
    }
    private val emptyFollowHeaderView by lazy {
        LayoutInflater.from(_mActivity)
            .inflate(R.layout.layout_follow_empty, homeAttentionRv.parent as ViewGroup, false)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_attention
    }

    enum class AttentionLoc {
        BIG_PIC, LIST
    }

    companion object {
        private const val TabPosition = "TabPosition"
        private val reportReason = arrayListOf("色情低俗", "不友善行为", "涉政敏感", "广告推销", "违反犯罪", "侵权盗用", "伪科学", "其他", "取消")
    }

    override fun providerVMClass(): Class<HomeViewModel> = HomeViewModel::class.java

    // Builds a fresh fragment whose arguments carry the tab index later read by tabPosition. It
    // does not touch the instance it is called on.
    fun newInstance(index: Int): AttentionFragment {
        val args = Bundle()
        args.putInt(TabPosition, index)
        val fragment = AttentionFragment()
        fragment.arguments = args
        return fragment
    }

    override fun initView() {
        previewUtil = TransfereePreviewUtil(_mActivity)
        homeAttentionRefresh.setOnRefreshListener(this)
        initRv()
    }

    override fun initData() {
        dataEvent()
    }

    // Every feed request sends the page and a page size of 10 as strings.
    private fun getFollowDynamicList(page: Int) {
        mViewModel.getFollowDynamicList(mapOf("page" to page.toString(), "size" to "10"))
    }

    private fun getNearByDynamicData(page: Int) {
        // HomeFragment stores the latest fix; 0.0 until one has been found.
        lat = SpHelper.getSp("latitude", 0.0) as Double
        lng = SpHelper.getSp("longitude", 0.0) as Double
        mViewModel.getNearByDynamicList(
            mapOf(
                "page" to page.toString(),
                "size" to "10",
                "longitude" to lng.toString(),
                "latitude" to lat.toString()
            )
        )
    }

    private fun getHotDynamicList(page: Int) {
        mViewModel.getHotDynamicList(mapOf("page" to page.toString(), "size" to "10"))
    }

    // type "1" asks to follow and "2" to unfollow. The result is handled in the followResult
    // observer.
    private fun postFollowUser(userId: String, type: String) {
        showLoadingDialog()
        mViewModel.followUser(mapOf("type" to type, "userId" to userId))
    }

    private fun initRv() {
        homeAttentionRv.apply {
            linearLayoutVertical()
                .bindItemDecoration(VerticalSpaceItemDecoration(10f))
                .bindAdapter(this@AttentionFragment.adapter)
        }
        // Only the nearby tab gets the header with the course and activity shortcuts.
        if (tabPosition == 1) {
            adapter.addHeaderView(nearbyHeadView)
            val tabCourseRoot = nearbyHeadView.findViewById<LinearLayout>(R.id.tabCourseRoot)
            val tabActivityRoot = nearbyHeadView.findViewById<LinearLayout>(R.id.tabActivityRoot)
            tabCourseRoot.setOnClickListener {
                ARouterUtil.startActivity("/course/courseList")
            }
            tabActivityRoot.setOnClickListener {
                ARouterUtil.startActivity("/course/activityList")
            }
        }
        adapter.setOnImageGirdViewClickListener(this)
        adapter.setOnLoadMoreListener(this, homeAttentionRv)
        // Type "1" dynamics open the plain detail route. Any other type opens the video detail
        // route. Both get the id and type in the bundle.
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("dynamicId", adapter.data[position].id)
            bundle.putString("dynamicType", adapter.data[position].type)
            ARouterUtil.startParamsActivity(
                if (adapter.data[position].type == "1") "/home/dynamic/detail" else "/home/dynamic/detail/video",
                bundle
            )
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val itemData = adapter.data[position]
            when (view.id) {
                R.id.itemAttentionVideoImg -> {
                    clickPosition = position
                    // Type "1" items are previewed in place from the tapped image. Other types
                    // open the detail page in the same way a row tap does.
                    if (itemData.type == "1") {
                        previewUtil.previewVideo(
                            itemData.video, view.findViewById(R.id.itemAttentionVideoImg), itemData.userInfo!!,
                            itemData.is_personal, itemData.is_follow
                        ) {

                        }
                    } else {
                        val bundle = Bundle()
                        bundle.putString("dynamicId", adapter.data[position].id)
                        bundle.putString("dynamicType", adapter.data[position].type)
                        ARouterUtil.startParamsActivity(
                            if (adapter.data[position].type == "1") "/home/dynamic/detail" else "/home/dynamic/detail/video",
                            bundle
                        )
                    }

                }
                R.id.itemAttentionAvatar -> {
                    // A user's own dynamic (is_personal) does not open a home page.
                    if (!itemData.is_personal) {
                        ARouterUtil.startParameterActivity("/mine/homePage", "otherUserId", itemData.userId)
                    }
                }
                R.id.itemAttentionBtn -> {
                    clickPosition = position
                    // Sends an unfollow for a user already followed and a follow otherwise. The
                    // early return stops the follow request from also being sent.
                    if (itemData.is_follow) {
                        postFollowUser(itemData.userId, "2")

                        return@setOnItemChildClickListener
                    }
                    postFollowUser(itemData.userId, "1")
                }
                R.id.itemAttentionLikeRoot -> {

                    log(position)
                    clickPosition = position
                    showLoadingDialog()
                    // "1" likes a dynamic that is not liked yet and "2" removes an existing like.
                    // postLikeResult then flips the flag and the count.
                    val isFabulous = if (!itemData.is_fabulous) "1" else "2"
                    mViewModel.postLikeDynamic(
                        mapOf("dynamicId" to itemData.id, "type" to itemData.type, "isFabulous" to isFabulous)
                    )
                }
                R.id.itemAttentionCollectRoot -> {
                    clickPosition = position
                    showLoadingDialog()
                    mViewModel.postCollectDynamic(mapOf("dynamicId" to itemData.id, "type" to itemData.type))
                }
                R.id.itemAttentionMore -> {
                    showBottomMenu(itemData)
                }
            }
        }
    }

    private fun initGuide() {
        // With alwaysShow(false) the guide library keeps track of the label, so this page is not
        // shown again after it has been seen. Each nearby result that has rows calls this.
        NewbieGuide.with(this)
            .setLabel("attentionGuide")
            .alwaysShow(false)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(nearbyHeadView)
                    .setEverywhereCancelable(false)
                    .setLayoutRes(R.layout.view_guide_attention, R.id.attentionGuideBtnSkip, R.id.attentionGuideBtnNext)
                    .setOnLayoutInflatedListener { view, controller ->
                        val imgBtnSkip = view.findViewById<ImageView>(R.id.attentionGuideBtnSkip)
                        val attentionGuideBtnNext = view.findViewById<ImageView>(R.id.attentionGuideBtnNext)
                        imgBtnSkip.setOnClickListener {
                            controller.remove()
                        }

                        // Next closes this page and posts 1 on the guideOperate bus event for any
                        // listener of that event.
                        attentionGuideBtnNext.setOnClickListener {
                            controller.remove()
                            LiveEventBus.get<Any>("guideOperate").post(1)
                        }
                    }
            )
            .show()

    }

    private fun showBottomMenu(itemData: DynamicEntity) {
        val list = arrayOf("色情低俗", "不友善行为", "涉政敏感", "广告推销", "违反犯罪", "侵权盗用", "伪科学", "其他", "取消")
        val menu = arrayOf("举报", "取消")
        XPopup.Builder(_mActivity)
            .asBottomList(
                "",
                menu
            ) { i, _ ->
                if (i == 0) {
                    XPopup.Builder(_mActivity)
                        .asBottomList("原因", list,
                            OnSelectListener { p, _ ->

                                if (p < 8)
                                    postDynamicReport(list[p], itemData.id, itemData.type)
                            }
                        )
                        .show()
                }

            }.show()
    }
    fun postDynamicReport(content: String, dynamicId: String, type: String) {
        showLoadingDialog()
        mViewModel.postDynamicReport(mapOf("content" to content, "dynamicId" to dynamicId, "type" to type))
    }

    // Stores the row first, then opens the image preview at the tapped image within that row's
    // image list.
    override fun onImageItemClick(adapterPosition: Int, imagePosition: Int) {
        clickPosition = adapterPosition
        val itemData = adapter.data[adapterPosition]
        previewUtil.previewDynamicImages(
            imagePosition, itemData.imgs, itemData.userInfo!!,
            itemData.is_personal, itemData.is_follow
        ) {

        }
    }

    // Runs the first load for this tab. The tab flags are set here, so a locFinish or
    // refreshIndexData event that arrives earlier reloads nothing.
    override fun initLazy() {
        super.initLazy()
        isFollowView = tabPosition == 0
        isLocView = tabPosition == 1
        isHotPoint = tabPosition == 2
        if (isLocView) {
            getNearByDynamicData(page)

        }
        if (isFollowView) {
            getFollowDynamicList(page)
        }
        if (isHotPoint) {
            getHotDynamicList(page)
        }
    }

    // Both observers are bound to this fragment's lifecycle and only act on the nearby tab. They
    // reset to page 1 so the list is replaced rather than appended.
    private fun dataEvent() {
        LiveEventBus
            .get("locFinish", Boolean::class.java)
            .observe(this, Observer {
                // true means a fix has been stored, so the nearby feed is reloaded around it.
                if (it && isLocView) {
                    page = 1
                    getNearByDynamicData(page)
                }
            })

        LiveEventBus
            .get<Any>("refreshIndexData")
            .observe(this, Observer {
                if (isLocView) {
                    page = 1
                    getNearByDynamicData(page)
                }

            })
    }

    override fun startObserve() {
        mViewModel.nearbyDynamicResult.observe(
            this,
            Observer {
                if (it == null) return@Observer
                // A next page exists while the rows served so far are fewer than count. For
                // example, pageNo 2 × pageSize 10 = 20 < 25 gives true, while pageNo 3 gives 30 ≥
                // 25 and ends paging.
                isNext = if (it.pageNo * it.pageSize < it.count) {
                    true
                } else {
                    false
                }
                setData(it.list)
                // The guide needs the nearby header and at least one row before it is shown.
                if (isLocView && it.list.isNotEmpty()) {
                    initGuide()
                }

            })
        mViewModel.followDynamicResult.observe(this, Observer {
            // An empty follow feed loads the nearby feed for the same page instead. Its result
            // then arrives through nearbyDynamicResult, and the flag makes setData add the
            // empty-follow header.
            if (it.list.isEmpty()) {
                isFollowEmpty = true
                getNearByDynamicData(page)

            } else {
                isFollowEmpty = false
                showApiSuccess()
                // The follow feed reports its own hasNextPage flag instead of the count arithmetic
                // used by the other two feeds.
                isNext = it.hasNextPage
                setData(it.list)
            }

        })
        mViewModel.hotDynamicResult.observe(this, Observer {
            if (it == null) return@Observer
            isNext = if (it.pageNo * it.pageSize < it.count) {
                true
            } else {
                false
            }
            setData(it.list)
        })
        mViewModel.followResult.observe(this, Observer {
            dismissLoadingDialog()
            // Reads the tapped row's state from before the request and then sets the opposite on
            // every row by the same userId. One user can appear on several rows, and all of them
            // must show the same follow state.
            if (adapter.data[clickPosition].is_follow) {
                for (data in adapter.data) {
                    if (data.userId == adapter.data[clickPosition].userId) {
                        data.is_follow = false
                    }
                }
                adapter.notifyDataSetChanged()
                return@Observer
            }
            for (data in adapter.data) {
                if (data.userId == adapter.data[clickPosition].userId) {
                    data.is_follow = true
                }
            }
            adapter.notifyDataSetChanged()
        })
        mViewModel.comErrMsg.observe(this, Observer {
            dismissLoadingDialog()
            toast(it!!)
        })
        // A failed request during paging keeps the list and marks load-more as failed. Any other
        // failure replaces the screen with the error state.
        mViewModel.errorMsg.observe(this, Observer {
            homeAttentionRefresh.finishRefresh(200)
            if (isNext) {
                // Undoes the increment from onLoadMoreRequested, so a retry asks for the same page
                // again. For example, page 3 fails, page returns to 2, and the next load-more asks
                // for 3 again.
                if (adapter.isLoading && page > 1) page--
                adapter.loadMoreFail()
            } else {
                showApiError()
            }
        })
        mViewModel.postDynamicReport.observe(this, Observer {
            dismissLoadingDialog()
            toast("举报成功")
        })
        mViewModel.postLikeResult.observe(this, Observer {
            dismissLoadingDialog()
            // Flips the like flag of the tapped row and moves its count to match. For example, a
            // liked row with 5 likes becomes unliked with 4, and an unliked row with 5 becomes
            // liked with 6.
            if (adapter.data[clickPosition].is_fabulous) {
                adapter.data[clickPosition].is_fabulous = !adapter.data[clickPosition].is_fabulous
                adapter.data[clickPosition].fabulousNumber = adapter.data[clickPosition].fabulousNumber - 1
                adapter.notifyDataSetChanged()
            } else {
                adapter.data[clickPosition].is_fabulous = !adapter.data[clickPosition].is_fabulous
                adapter.data[clickPosition].fabulousNumber = adapter.data[clickPosition].fabulousNumber + 1
                adapter.notifyDataSetChanged()
            }

        })
        mViewModel.postCollectResult.observe(this, Observer {
            dismissLoadingDialog()
            // Same toggle as for likes, applied to the collect flag and collectionNumber.
            if (adapter.data[clickPosition].is_collection) {
                adapter.data[clickPosition].is_collection = !adapter.data[clickPosition].is_collection
                adapter.data[clickPosition].collectionNumber = adapter.data[clickPosition].collectionNumber - 1
                adapter.notifyDataSetChanged()
            } else {
                adapter.data[clickPosition].is_collection = !adapter.data[clickPosition].is_collection
                adapter.data[clickPosition].collectionNumber = adapter.data[clickPosition].collectionNumber + 1
                adapter.notifyDataSetChanged()
            }
        })
    }

    // Both retry actions restart the active feed from page 1 through onRefresh.
    override fun loadErrorClick() {
        super.loadErrorClick()
        onRefresh(homeAttentionRefresh)
    }

    override fun reloadDataClick() {
        super.reloadDataClick()
        onRefresh(homeAttentionRefresh)
    }

    // Resets paging and reloads only the active feed. The result passes page 1 to setData, which
    // replaces the whole list.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        if (isLocView) {
            getNearByDynamicData(1)
        }
        if (isFollowView) {
            getFollowDynamicList(page)
        }
        if (isHotPoint) {
            getHotDynamicList(page)
        }
    }

    override fun onLoadMoreRequested() {
        homeAttentionRefresh.setEnableRefresh(true)
        // Only moves to the next page when the last result said one exists. Otherwise the adapter
        // shows its end-of-list state and no request is sent.
        if (isNext) {
            page++
            if (isLocView) {
                getNearByDynamicData(page)
            }
            if (isFollowView) {
                getFollowDynamicList(page)
            }
            if (isHotPoint) {
                getHotDynamicList(page)
            }

        } else {
            adapter.loadMoreEnd()
        }
        homeAttentionRefresh.setEnableRefresh(true)
    }

    private fun setData(newData: List<DynamicEntity>) {
        showApiSuccess()
        homeAttentionRefresh.finishRefresh(200)
        // A view can have only one parent. So the empty-follow header is taken off its current
        // parent before it may be added again, and repeated loads do not attach it twice.
        if (isFollowView && emptyFollowHeaderView != null) {
            (emptyFollowHeaderView.parent as LinearLayout?)?.removeView(emptyFollowHeaderView)
        }
        if (isFollowEmpty) {
            adapter.addHeaderView(emptyFollowHeaderView)
        }
        // An empty first page clears the list and shows the empty state.
        if (newData.isEmpty() && page == 1) {
            adapter.replaceData(mutableListOf<DynamicEntity>())
            showApiEmpty()
        } else {

            // Page 1 replaces the rows, and load-more is switched off when they do not fill the
            // screen. Later pages are appended after the existing rows.
            if (page == 1) {
                adapter.setNewData(newData)
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(newData)
            }
        }
        // Ends the adapter's loading state so the next scroll to the bottom can call
        // onLoadMoreRequested again.
        adapter.loadMoreComplete()
    }

    private fun showLocFailView() {
        loadService.showCallback(LocFailCallback::class.java)
    }

    // Releases the preview helper together with the fragment.
    override fun onDestroy() {
        super.onDestroy()
        previewUtil.onDestroy()
    }
}
