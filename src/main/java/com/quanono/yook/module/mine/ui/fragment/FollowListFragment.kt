/*
 * Shows one tab's paged list of followed users and lets each row follow, unfollow, or open that
 * user's home page. Paging works as in the message list: page size 10, a "type" from the tab
 * index, and the page number moved back when a load-more fails. Loading starts in initLazy, which
 * also subscribes to the "followListReFresh" event. Each successful follow or unfollow posts that
 * event, so every subscribed list reloads from page 1. Row clicks set up in setData lead to
 * followUser, with "1" for follow and "2" for unfollow after a confirmation dialog.
 */
package com.quanono.yook.module.mine.ui.fragment

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialog.v3.MessageDialog
import com.quanono.yook.R
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.mine.entity.FollowItemEntity
import com.quanono.yook.module.mine.ui.adapter.MyConcernsAdapter
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_follow_list.*

/**
 * 说明　:我的关注
 */
class FollowListFragment : BaseFragment<MineViewModel>(),
    OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {


    companion object {
        private const val TabPosition = "TabPosition"
        /**
         * Shown as the message of the unfollow confirmation dialog.
         */
        private const val notFollowTip = "确定不关注ta了吗"
    }

    private val adapter: MyConcernsAdapter by lazy { MyConcernsAdapter() }

    private var page: Int = 1

    private var isNext = true

    // Search text. It goes into the request only when it is not empty.
    private var content = ""

    // Read once from arguments, with tab 0 as the fallback. It is sent as the request "type".
    private val tabPosition: Int by lazy { arguments?.getInt(TabPosition, 0) ?: 0 }

    // Inflated without attaching so the adapter can use it as its empty view.
    private val noDataView by lazy {
        layoutInflater.inflate(
            R.layout.view_empty,
            (refreshLayout.parent as ViewGroup),
            false
        )
    }

    override fun providerVMClass(): Class<MineViewModel> = MineViewModel::class.java
    override fun getLayoutResId(): Int = R.layout.fragment_follow_list

    fun newInstance(position: Int) = FollowListFragment().apply {
        arguments = bundleOf(
            TabPosition to position
        )
    }

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        initRv()
        click()
    }

    private fun initRv() {
        rv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        adapter.setOnLoadMoreListener(this, rv)
    }

    override fun initData() {}

    // The first page is requested here rather than in initData. The event subscription uses this
    // fragment as lifecycle owner.
    override fun initLazy() {
        getList(page)
        // The payload is ignored. Any post resets to page 1 and reloads, including the one this
        // fragment posts after a follow change.
        LiveEventBus.get<Any>("followListReFresh").observe(this) {
            page = 1
            getList(page)
        }
    }

    private fun getList(pageNo: Int) {
        mViewModel.getFollowFriendList(
            mutableMapOf<String, String>().apply {
                if (content.isNotEmpty()) put("content", content)
                put("page", pageNo.toString())
                put("size", "10")
                put("type", tabPosition.toString())
            }
        )
    }

    override fun startObserve() {
        mViewModel.run {

            followListResult.observe(this@FollowListFragment) {
                // For example, pageNo 3 × pageSize 10 = 30, and count 30 is not greater, so isNext
                // is false and the next load-more calls loadMoreEnd.
                isNext = it.pageNo * it.pageSize < it.count
                setData(it.list)
            }

            errorMsg.observe(this@FollowListFragment) {
                ToastyUtil.show(it)
                refreshLayout.finishRefresh()
                // A failed load-more moves the page back so a retry asks for the same page again.
                if (adapter.isLoading) {
                    if (page > 1) page--
                    adapter.loadMoreFail()
                }
                dismissLoadingDialog()
            }

            followResult.observe(this@FollowListFragment) {
                // Broadcasts a reload so the lists observing this key show the changed follow
                // state.
                LiveEventBus.get<String>("followListReFresh").post("REFRESH_FOLLOW_LIST")
                dismissLoadingDialog()
            }
        }
    }

    private fun click(vararg v: View) {
        v.forEach {
            it.clicksThrottleFirst().subscribe {

            }
        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList(1)
    }

    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        if (isNext) {
            // The pre-increment makes setData's page == 1 checks tell a refresh apart from a later
            // page.
            getList(++page)
        } else {
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }


    private fun setData(data: List<FollowItemEntity>) {
        refreshLayout.finishRefresh(200)
        when {
            data.isEmpty() && page == 1 -> {
                adapter.replaceData(arrayListOf())
                adapter.setEmptyView(noDataView)
            }
            page == 1 -> {
                adapter.setNewData(data)
                // Turns off load-more when the first page does not fill the screen.
                adapter.disableLoadMoreIfNotFullPage()
            }
            else -> {
                adapter.addData(data)
            }
        }
        adapter.loadMoreComplete()

        // The listener is set again on every result. It reads the adapter's current data at the
        // clicked position, so an index always maps to a row shown now.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val itemId = (adapter.data[position] as FollowItemEntity).id
            when (view.id) {
                R.id.btnNotFollow -> {
                    showTipDialog(notFollowTip, itemId)
                }

                R.id.avatar -> {
                    val itemUserId = (adapter.data[position] as FollowItemEntity).id
                    val user = (SpHelper.getSp("userId", "") as String)
                    // When the row is the signed-in user, an empty id is passed instead of the
                    // row's id. The signed-in user's id is the "userId" stored in SpHelper.
                    val s = itemUserId.takeIf { itemUserId != user } ?: ""
                    ARouterUtil.startParameterActivity("/mine/homePage", "otherUserId", s)
                }

                R.id.btnFollow -> {
                    showLoadingDialog()
                    // Following needs no confirmation, but unfollowing goes through showTipDialog
                    // first.
                    followUser(itemId, "1")
                }
            }
        }
    }

    // Only the ok button ("不关注") starts the unfollow request. The other button sends nothing.
    private fun showTipDialog(title: String, userId: String) {
        MessageDialog.show(
            (_mActivity) as AppCompatActivity,
            "提示", title, "不关注", "继续关注"
        )
            .setOkButton { baseDialog, v ->
                showLoadingDialog()
                followUser(userId, "2")
                false
            }
    }

    // Builds the follow request and returns the map itself through run's final this. The answer
    // comes back as followResult or errorMsg, and both close the loading dialog opened by the
    // callers.
    private fun followUser(s: String, type: String) {
        mViewModel.followUserByMap(
            mutableMapOf<String, String>().run {
                put("userId", s)
                put("type", type)
                this
            }
        )
    }
}
