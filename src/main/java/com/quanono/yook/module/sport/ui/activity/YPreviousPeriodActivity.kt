/*
 * Shows a paged, pull-to-refresh list of previous periods loaded through SportViewModel. Each
 * request sends the current page and a fixed size of 10. Results come back through
 * previousPeriodListResult, which first decides whether more pages exist and then hands the rows
 * to setData. Pull-to-refresh resets page to 1, and the adapter's load-more moves to the next page
 * only while isNext holds. On an error the page counter is stepped back, so a retried load-more
 * asks for the same page again.
 */
package com.quanono.yook.module.sport.ui.activity

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.sport.entity.PreviousPeriodItemEntity
import com.quanono.yook.module.sport.ui.adapter.YPreviousPeriodAdapter
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class YPreviousPeriodActivity : BaseActivity<SportViewModel>(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    private val adapter: YPreviousPeriodAdapter by lazy { YPreviousPeriodAdapter() }
    /**
     * 默认的分页，页码从1开始
     */
    private var page = 1
    /**
     * Whether the server has pages beyond the current one. It is set from each response and
     * cleared when a later page comes back empty.
     */
    private var isNext = true
    private val noDataView: View by lazy {
        //列表无数据时显示的视图
        layoutInflater.inflate(R.layout.view_empty, refreshLayout.parent as ViewGroup, false)
    }

    private val refreshLayout: SmartRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    override fun providerVMClass(): Class<SportViewModel> = SportViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_y_previous_period

    override fun initView() {
        refreshLayout.setOnRefreshListener (this)
        initRv()
        click()
    }

    override fun initData() {
        getList()
    }

    override fun startObserve() {
        mViewModel.apply {
            previousPeriodListResult.observe(this@YPreviousPeriodActivity, Observer {
                // With pageNo 2, pageSize 10 and count 25, 20 < 25 keeps isNext true. With count
                // 20 it turns false, and the next load-more ends the list.
                isNext = it.pageNo * it.pageSize < it.count
                setData(it.list)
            })
            errorMsg.observe(this@YPreviousPeriodActivity, Observer {
                ToastyUtil.show(it)
                dismissLoadingDialog()
                refreshLayout.finishRefresh(false)
                // Only a load-more raised the page, so only then is it rolled back and the adapter
                // told to show its failed state.
                if (page > 1) {
                    page--
                    adapter.loadMoreFail()
                }
            })
        }
    }

    private fun getList(){
        (mViewModel as SportViewModel).getPreviousPeriodList(mapOf("page" to page.toString(), "size" to "10"))
    }

    /** 初始化Rv */
    private fun initRv() {
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10F)).bindAdapter(adapter)
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested as the list scrolls
        // near its end.
        adapter.setOnLoadMoreListener(this@YPreviousPeriodActivity, rv)
    }

    private fun click(vararg view: View) {
        view.forEach { it.clicksThrottleFirst().subscribe {  } }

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
        }else{
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }

    private fun setData(data: List<PreviousPeriodItemEntity>) {
        // Closes any running refresh animation after 200 ms, whether the data came from a refresh
        // or a load-more.
        refreshLayout.finishRefresh(200)
        when {
            // An empty first page clears the list and shows the empty view.
            data.isEmpty() && page == 1 -> {
                adapter.replaceData(arrayListOf())
                adapter.setEmptyView(noDataView)
            }
            page == 1 -> {
                adapter.setNewData(data)
                // Turns load-more off when the first page does not fill the screen, so a short
                // list does not request the next page at once.
                adapter.disableLoadMoreIfNotFullPage()
            }
            else -> {
                adapter.addData(data)
                if (data.isEmpty()) isNext = false
            }
        }
        adapter.loadMoreComplete()
    }
}
