/*
 * Shows a paged list of integral detail items from SportViewModel, with pull-to-refresh and
 * load-more paging. initData fetches page 1 once, onRefresh resets to page 1, and
 * onLoadMoreRequested advances the page while isNext allows it. The integralDetailedListResult
 * observer updates isNext and passes the rows to setData, which either replaces or appends them.
 * The errorMsg observer undoes a failed page step.
 */
package com.quanono.yook.module.sport.ui.activity

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.module.sport.entity.IntegralItemEntity
import com.quanono.yook.module.sport.ui.adapter.YDetailAdapter
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_y_detail.*

class YDetailActivity : BaseActivity<SportViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    private val adapter: YDetailAdapter by lazy { YDetailAdapter() }
    // One-based page number of the last request; onRefresh resets it and load-more increments it
    // before asking.
    private var page = 1
    private var isNext = true
    private val noDataView: View by lazy { layoutInflater.inflate(R.layout.view_empty, refreshLayout.parent as ViewGroup, false) }
    override fun providerVMClass(): Class<SportViewModel>? = SportViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_y_detail

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        initRv()
        click()

    }

    // Loads page 1 once at setup; later pages and reloads come only from load-more and pull-down.
    override fun initData() {
        getList()
    }

    override fun startObserve() {
        // With pageNo 1, pageSize 10 and count 10, 10 < 10 is false, so the next load-more shows
        // the end footer instead of asking.
        mViewModel.integralDetailedListResult.observe(this, Observer<BaseListResponse<IntegralItemEntity>> { data ->
            isNext = data.pageNo * data.pageSize < data.count
            setData(data.list)
        })
        mViewModel.errorMsg.observe(this, Observer {
            ToastyUtil.show(it)
            dismissLoadingDialog()
            refreshLayout.finishRefresh(false)
            // Decrementing on a failed load-more keeps page pointing at the last page that loaded,
            // so a retry asks for the same page again.
            if (adapter.isLoading) {
                if (page > 1) page--
                adapter.loadMoreFail()
            }
        })
    }

    private fun getList() {
        mViewModel.getIntegralDetailedList(mapOf("page" to page.toString(),
                "size" to "10"))
    }

    private fun initRv() {
        rv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f)).bindAdapter(adapter)
        adapter.setOnLoadMoreListener(this, rv)
    }

    private fun click(vararg view: View) {
        view.forEach {
            it.clicksThrottleFirst().subscribe { }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        if (isNext) {
            page++
            getList()
        } else {
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }

    private fun setData(data: List<IntegralItemEntity>) {
        refreshLayout.finishRefresh(200)
        // An empty first page clears existing rows and shows the empty view.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(mutableListOf())
            adapter.setEmptyView(noDataView)
        } else {
            // Page 1 replaces the rows rather than appending them, so a refresh does not duplicate
            // entries already shown.
            if (page == 1) {
                adapter.setNewData(data)
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
            }
        }
        // Ends the loading state after every successful result, including the empty-first-page
        // case.
        adapter.loadMoreComplete()
    }
}
