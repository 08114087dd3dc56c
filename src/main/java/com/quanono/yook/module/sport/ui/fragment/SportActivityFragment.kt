/*
 * Shows a paged list of items from SportViewModel.getCollectList with pull-to-refresh and
 * load-more. initLazy requests the first page. onRefresh resets page to 1 and onLoadMoreRequested
 * moves to the next page, and both then call getList. Every successful response passes through the
 * myCollectListResult observer, which updates isNext and hands the rows to setData. setData uses
 * the current page to decide whether to replace the list, show the empty view or append rows. On
 * an error the page counter is stepped back and the refresh and load-more indicators are stopped.
 */
package com.quanono.yook.module.sport.ui.fragment

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.sport.entity.CollectListEntity
import com.quanono.yook.module.sport.ui.adapter.SportActivityAdapter
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 运动 --> 活动
 */
class SportActivityFragment : BaseFragment<SportViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        private const val TabPosition = "TabPosition"
    }

    private val tabPosition: Int by lazy { arguments?.getInt(TabPosition, 0) ?: 0 }

    private val adapter: SportActivityAdapter by lazy {
        SportActivityAdapter()
    }

    /**
     * Holds the 1-based page of the latest request and is shared by getList and setData. It
     * changes before each request, so by the time a response arrives it already names the page
     * that was requested.
     */
    private var page = 1
    /**
     * Set from the last response and checked before asking for another page.
     */
    private var isNext = true

    /**
     * Inflated once, on first use, against the refresh layout's parent for its layout params but
     * not attached to it (false). The adapter attaches it as the empty view.
     */
    private val noDataView by lazy {
        val inflater = layoutInflater
        inflater.inflate(
            R.layout.view_empty,
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).parent as ViewGroup,
            false
        )
    }

    override fun providerVMClass(): Class<SportViewModel>? = SportViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.fragment_sport_collect

    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(this)
        initRv()
    }

    private fun initRv() {
        requireView().findViewById<RecyclerView>(R.id.rv)
            .linearLayoutVertical()
            .bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        adapter.setOnLoadMoreListener(this, requireView().findViewById(R.id.rv))
    }

    override fun initLazy() {
        getList()
    }

    private fun getList() {
        // The page size is fixed at 10 and every value is sent as a string.
        mViewModel.getCollectList(
            mapOf(
                "page" to page.toString(),
                "size" to "10",
                "type" to "2"
            )
        )
    }

    override fun startObserve() {
        mViewModel.apply {
            // isNext is true while the rows received so far are fewer than count: pageNo 2 ×
            // pageSize 10 = 20 < 25 allows another page, and pageNo 3 gives 30 ≥ 25, which ends
            // paging.
            myCollectListResult.observe(this@SportActivityFragment, { response ->
                isNext = (response.pageNo * response.pageSize < response.count)
                setData(response.list)
            })
            errorMsg.observe(this@SportActivityFragment, {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(200)
                // Undoes the increment from onLoadMoreRequested, so the next load-more asks for
                // the same page again. Page 1 is never taken below 1.
                if (page > 1) page -= 1
                adapter.loadMoreFail()
                toast(it)
            })
        }
    }

    /**
     * Loading starts in initLazy, not here.
     */
    override fun initData() {

    }

    fun newInstance(tabPosition: Int): SportActivityFragment = SportActivityFragment().apply {
        arguments = bundleOf(TabPosition to tabPosition)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // isNext is not reset here; the first-page response recomputes it.
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        if (isNext) {
            page += 1
            getList()
        } else {
            // Tells the adapter there is nothing left to load, so it stops asking for more.
            adapter.loadMoreEnd()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
    }

    private fun setData(data: List<CollectListEntity>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(200)
        // An empty first page clears the list and shows the empty view.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(mutableListOf())
            adapter.setEmptyView(noDataView)
        } else if (page == 1) {
            adapter.setNewData(data)
            // Turns off load-more when the first page is too short to fill the list.
            adapter.disableLoadMoreIfNotFullPage()
        } else {
            adapter.addData(data)
        }
        // Called after every successful response so the adapter can raise the next load-more
        // request.
        adapter.loadMoreComplete()

        // Set again on each response. It reads adapter.data when an item is clicked, so a position
        // always points into the current list.
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle().apply {
                putString("ID", adapter.data[position].id)
                putString("PASSWORD", "")
            }
            ARouterUtil.startParamsActivity("/activity/activeDetail", bundle)
        }
    }
}
