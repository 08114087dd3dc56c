/*
 * Shows a paged list of income records, 20 per request, with pull-to-refresh and load-more.
 * Refresh resets page to 1, and load-more advances page only while isNext says records remain.
 * Each response arrives through incomeListResult, where setData replaces or appends rows depending
 * on page. An error from errorMsg rolls page back, so the next load-more asks for the same page
 * again.
 */
package com.quanono.yook.module.wallet.ui.activity

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.wallet.entity.IncomeListEntity
import com.quanono.yook.module.wallet.ui.adapter.BillDetailsAdapter
import com.quanono.yook.module.wallet.vm.WalletViewModel
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_bill_details.*

class BillDetailsActivity : BaseActivity<WalletViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    override fun providerVMClass() = WalletViewModel::class.java

    private val adapter: BillDetailsAdapter by lazy { BillDetailsAdapter() }
    // Number of the page last requested. It starts at 1 and is changed by refresh, load-more and
    // the error handler.
    private var page = 1
    // Whether the server reported more records beyond the pages loaded so far. It stays true until
    // the first response arrives.
    private var isNext = true
    // Inflated lazily against the refresh layout's parent with attachToRoot false. It is only ever
    // used as the adapter's empty view.
    private val noDataView: View by lazy {
        layoutInflater.inflate(
            R.layout.view_empty,
            billAttentionRefresh.parent as ViewGroup,
            false
        )
    }

    override fun getLayoutResId() = R.layout.activity_bill_details

    override fun initView() {
        billAttentionRefresh.setOnRefreshListener(this)
        initRv()
    }

    override fun initData() {
        getList()
    }

    private fun getList() {
        mViewModel.getIncomeList(
            mapOf(
                "page" to page.toString(),
                "size" to "20", "displayMode" to "2"
            )
        )
    }

    override fun startObserve() {
        mViewModel.incomeListResult.observe(this, Observer {
            // For example, pageNo 2 and pageSize 20 with count 45 gives 40 < 45, so the next
            // load-more fetches page 3. With count 40 it is false, and the next load-more ends the
            // list instead.
            isNext = it.pageNo * it.pageSize < it.count
            setData(it.list)
        })
        mViewModel.errorMsg.observe(this, Observer {
            dismissLoadingDialog()
            billAttentionRefresh.finishRefresh()
            // Only a failed load-more (page > 1) is undone, so a retry requests the same page. A
            // failed first page keeps page at 1.
            if (page > 1) {
                page--
                adapter.loadMoreFail()
            }
            ToastyUtil.show(it)
        })
    }

    private fun initRv() {
        billAttentionRv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        adapter.setOnLoadMoreListener(this, billAttentionRv)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        billAttentionRefresh.setEnableRefresh(true)
        if (isNext) {
            page++
            getList()
        } else adapter.loadMoreEnd()
        billAttentionRefresh.setEnableRefresh(true)
    }

    private fun setData(data: List<IncomeListEntity>) {
        // Ends the refresh animation after a 200 ms delay. This runs for load-more responses as
        // well as refreshes.
        billAttentionRefresh.finishRefresh(200)
        when {
            data.isEmpty() && page == 1 -> {
                // An empty first page clears the list and shows noDataView.
                adapter.replaceData(ArrayList())
                adapter.setEmptyView(noDataView)
            }
            //第一页如果不够一页就不显示没有更多数据布局
            page == 1 -> {
                adapter.setNewData(data)
                adapter.disableLoadMoreIfNotFullPage()
            }
            else -> {
                // Pages after the first are appended to the rows already shown.
                adapter.addData(data)
            }
        }
        // Runs for every response, including an empty first page, so the load-more footer always
        // leaves its loading state.
        adapter.loadMoreComplete()
    }
}
