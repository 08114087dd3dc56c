/*
 * Shows a paged list of past orders with pull-to-refresh and scroll-to-load-more. initView sets up
 * the list and the refresh listener, initData requests page 1, and the view model answers through
 * historyListResult and errorMsg, both observed in startObserve. The page counter is shared state:
 * onRefresh resets it to 1, onLoadMoreRequested raises it only while isNext says more rows exist,
 * setData reads it to decide between replacing and appending, and the error observer rolls it back
 * after a failed load-more. Buttons inside a row open the chat, evaluation or complaint screen
 * with fields of that row.
 */
package com.quanono.yook.module.sport.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.sport.entity.HistoryListEntity
import com.quanono.yook.module.sport.ui.adapter.ToHistoryAdapter
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_history_order.*

/**
 * describe: 历史订单
 */
class HistoryOrderActivity : BaseActivity<SportViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    private val adapter by lazy { ToHistoryAdapter() }
    // 1-based page number sent as "page"; setData reads it to tell a first page from an appended
    // one.
    private var page = 1
    // Whether the server holds rows beyond the last loaded page; starts true so the first
    // load-more is allowed to ask.
    private var isNext: Boolean = true
    // Empty-state view, inflated once on first use against the refresh layout's parent so its
    // layout params resolve, but not attached there.
    private val noDataView by lazy {
        layoutInflater.inflate(R.layout.view_empty, refreshLayout.parent as ViewGroup, false)
    }

    override fun getLayoutResId() = R.layout.activity_history_order

    override fun providerVMClass() = SportViewModel::class.java

    override fun initView() {
        click()
        initRv()
        refreshLayout.setOnRefreshListener(this)
    }

    override fun initData() {
        getList()
    }

    private fun initRv() {
        rv.linearLayoutVertical().bindItemDecoration(
            VerticalSpaceItemDecoration(
                10f
            )
        ).bindAdapter(adapter)
        // The adapter calls onLoadMoreRequested when rv scrolls to its last row.
        adapter.setOnLoadMoreListener(this, rv)
    }

    private fun getList() {
        mViewModel.run {
            // Page size is fixed at 10, and both values are sent as strings.
            getHistoryList(mapOf("page" to page.toString(), "size" to "10"))
        }
    }

    override fun startObserve() {
        mViewModel.run {
            historyListResult.observe(this@HistoryOrderActivity, Observer {
                // Example: pageNo 2, pageSize 10, count 25 gives 20 < 25, so another page exists;
                // with count 20 it becomes false and the next load-more ends the list.
                isNext = it.pageNo * it.pageSize < it.count
                setData(it.list)
            })
            errorMsg.observe(this@HistoryOrderActivity, Observer {
                dismissLoadingDialog()
                refreshLayout.finishRefresh()
                // Only a failed load-more is undone: page steps back so a retry asks for the same
                // page again; a failed first page just stops the refresh spinner.
                if (page > 1) {
                    page--
                    adapter.loadMoreFail()
                }
                toast(it)
            })
        }
    }

    private fun click(vararg view: View) {
        view.forEach {
            it.clicksThrottleFirst().subscribe {

            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // isNext is left as is here and is recomputed when the response arrives.
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        if (isNext) {
            page++
            getList()
        } else {
            // Shows the end-of-list footer without changing page.
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }

    private fun setData(data: List<HistoryListEntity>){
        // Stops the refresh animation after a 200 ms delay.
        refreshLayout.finishRefresh(200)
        // An empty first page clears the list and shows the empty view.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(arrayListOf())
            adapter.emptyView = noDataView
        } else if (page == 1) {
            // A first page replaces everything, which also drops rows from earlier pages after a
            // pull-to-refresh.
            adapter.setNewData(data)
            // Turns load-more off when the first page does not fill the screen.
            adapter.disableLoadMoreIfNotFullPage()
        } else {
            // Later pages are appended after the rows already shown.
            adapter.addData(data)
        }
        adapter.loadMoreComplete()
        // Set again on each response, replacing the previous listener; i indexes adapter.data as
        // it stands at click time.
        adapter.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                R.id.btnChat -> {
                    val bundle = Bundle()
                    // Chat type 1, keyed by the row's talkUserId.
                    bundle.putString("conversationId", adapter.data[i].talkUserId)
                    bundle.putInt("chatType", 1)
                    ARouterUtil.startParamsActivity("/msg/chat", bundle)
                }
                R.id.btnEva -> {
                    val id = adapter.data[i].id
                    val headPortrait = adapter.data[i].headPortrait
                    val title = adapter.data[i].title
                    val userName = adapter.data[i].userName
                    val cover = adapter.data[i].cover
                    val commid = adapter.data[i].commid
                    val bundle = Bundle()
                    bundle.putString("ID", id)
                    bundle.putString("headPortrait", headPortrait)
                    bundle.putString("title", title)
                    bundle.putString("userName", userName)
                    bundle.putString("cover", cover)
                    // The row's commid is passed under the key "coachId".
                    bundle.putString("coachId", commid)
                    ARouterUtil.startParamsActivity("/order/ReleaseEva", bundle)
                }
                R.id.btnComplaint -> {
                    val bundle = Bundle()
                    bundle.putString("ID", adapter.data[i].id)
                    bundle.putString("type", adapter.data[i].type)
                    ARouterUtil.startParamsActivity("/order/complaint", bundle)
                }
            }
        }
    }
}
