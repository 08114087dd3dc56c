/*
 * Shows one tab's paged list of dynamic messages, with pull-to-refresh and load-more. Each request
 * sends the page number, a page size of 10 and the tab index as "type" to the view model. The
 * fragment observes the results and passes them to setData, which replaces or appends rows and
 * then works out whether another page exists. The shared page counter goes up before a load-more
 * request, and a failed load-more moves it back down.
 */
package com.quanono.yook.module.mine.ui.fragment

import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.mine.entity.DynamicMsgItemEntity
import com.quanono.yook.module.mine.ui.adapter.DynamicMsgAdapter
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_sport_collect.*

/**
 * 说明　:动态消息
 */

class DynamicMsgFragment : BaseFragment<MineViewModel>(),
    OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    companion object {

        private const val TabPosition = "TabPosition"
    }

    // Read once from the arguments bundle. It falls back to tab 0 when there are no arguments or
    // no key, and it is also passed to the adapter as its type string.
    private val tabPosition: Int by lazy { arguments?.getInt(TabPosition, 0) ?: 0 }

    private val adapter: DynamicMsgAdapter by lazy { DynamicMsgAdapter() }

    // Holds the 1-based page last requested. setData checks it, so it must already hold the new
    // page number when a response arrives.
    private var page: Int = 1

    private var isNext = true

    // Inflated against the list's parent for layout params but not attached, so the adapter can
    // own it as its empty view. It needs refreshLayout to exist, so it is only used after the view
    // is created.
    private val noDataView by lazy {
        layoutInflater.inflate(
            R.layout.view_empty,
            (refreshLayout.parent as ViewGroup),
            false
        )
    }

    override fun providerVMClass(): Class<MineViewModel> = MineViewModel::class.java
    override fun getLayoutResId(): Int = R.layout.fragment_sport_collect

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        initRv()
    }

    private fun initRv() {
        rv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        adapter.setOnLoadMoreListener(this, rv)
    }

    override fun initData() {
        getList(page)
    }

    override fun startObserve() {
        mViewModel.run {

            newMessageListResult.observe(this@DynamicMsgFragment) {
                // For example, pageNo 2 × pageSize 10 = 20, and with count 25 that is below the
                // total, so more rows remain. With count 20 the result is false, and the next
                // load-more ends the list.
                isNext = it.pageNo * it.pageSize < it.count
                setData(it.list)
                adapter.type = tabPosition.toString()
            }

            errorMsg.observe(this@DynamicMsgFragment) {
                ToastyUtil.show(it)
                dismissLoadingDialog()
                // Marks the refresh as failed instead of successful.
                refreshLayout.finishRefresh(false)
                // Only a load-more failure moves the page back, so a retry asks for the same page.
                // A failed refresh leaves the page at 1.
                if (adapter.isLoading) {
                    if (page > 1) page--
                    adapter.loadMoreFail()
                }
            }
        }
    }

    private fun getList(pageNo: Int) {
        mViewModel.getMessageList(
            mutableMapOf<String, String>().apply {
                put("page", pageNo.toString())
                put("size", "10")
                put("type", tabPosition.toString())
            }
        )
    }

    fun newInstance(position: Int) = DynamicMsgFragment().apply {
        arguments = bundleOf(
            TabPosition to position
        )
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList(1)
    }

    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        if (isNext) {
            // The pre-increment makes page hold the requested number before its response reaches
            // setData.
            getList(++page)
        } else {
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }

    private fun setData(data: List<DynamicMsgItemEntity>) {
        // Ends the refresh animation after a 200 ms delay.
        refreshLayout.finishRefresh(200)
        // An empty first page clears the list; page 1 replaces the rows, later pages
        // append.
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
                // An empty later page stops paging, even if the count said more rows remained.
                if (data.isEmpty()) isNext = false
            }
        }
        // Resets the load-more footer so the next scroll to the bottom can fire again.
        adapter.loadMoreComplete()
    }
}
