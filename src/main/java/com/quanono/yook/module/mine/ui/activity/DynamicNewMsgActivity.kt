/*
 * Shows a paged list of new messages with pull-to-refresh and load-more. initData asks for page 1.
 * A refresh resets page to 1, and load-more increments it. Both go through getList, which asks the
 * view model for 10 items of type "1". Results arrive through the newMessageListResult observer,
 * which works out isNext and passes the list to setData. On an error the observer shows a toast,
 * stops the refresh and rolls page back.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.entity.DynamicMsgItemEntity
import com.quanono.yook.module.mine.ui.adapter.DynamicMsgAdapter
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 我的 - 新消息
 */
class DynamicNewMsgActivity : BaseActivity<MineViewModel>() ,OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    private val adapter: DynamicMsgAdapter by lazy { DynamicMsgAdapter() }
    private var page = 1
    /**
     * True while the server reports more items; it also turns false when a later page comes back
     * empty.
     */
    private var isNext = true
    override fun getLayoutResId(): Int  = R.layout.activity_dynamic_new_msg

    override fun providerVMClass(): Class<MineViewModel> = MineViewModel::class.java


    override fun initView() {
//        设置下拉刷新监听
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)

        initRv()
        click()
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv).linearLayoutVertical()
            .bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)

        adapter.setOnLoadMoreListener(this,findViewById(R.id.rv))
    }

    override fun initData() {
        getList(page)
    }

    override fun startObserve() {
        mViewModel.run {
            newMessageListResult.observe(this@DynamicNewMsgActivity, Observer {
                // Example: pageNo 2, pageSize 10 and count 25 give 20 < 25, so more pages remain;
                // a count of 20 ends paging.
                isNext = it.pageNo * it.pageSize < it.count!!
                setData(it.list!!)
                adapter.type="1"

            })
            errorMsg.observe(this@DynamicNewMsgActivity, Observer {
                ToastyUtil.show(it)
                dismissLoadingDialog()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
                // page was already raised before a load-more request, so lowering it here makes
                // the next load-more ask for the same page again.
                if (page > 1) {
                    page--
                    adapter.loadMoreFail()
                }
            })
        }
    }
    private fun getList(page: Int) {
        // Page and size go as strings; size 10 matches the page size the result counts are checked
        // against.
        val param = mapOf("page" to "$page", "size" to "10","type" to "1")
        mViewModel.getMessageList(param)
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList(page)
    }

    override fun onLoadMoreRequested() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        if (isNext){
            // Increments first so that setData, running later, sees the new page and appends
            // instead of replacing.
            getList(++page)
        }else{
            adapter.loadMoreEnd()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
    }


    /**
     * Whether to replace or append depends on the page field at the time the result arrives, not
     * on which request produced it.
     */
    private fun setData(data: List<DynamicMsgItemEntity>) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(200)

        when {
            // An empty first page clears the list and shows the empty view; an empty load-more
            // page ends paging.
            data.isEmpty() -> {
                if (page == 1) {
                    adapter.run {
                        replaceData(arrayListOf())
                        setEmptyView(noDataView)
                    }
                } else {
                    isNext = false
                }
            }

            page == 1 -> {
                adapter.run {
                    setNewData(data)
                    disableLoadMoreIfNotFullPage()
                }

            }
            else -> {
                adapter.addData(data)
            }
        }
        // Runs after every branch so the adapter leaves its loading state.
        adapter.loadMoreComplete()
    }
    private fun click(vararg view: View) {
        view.forEach {

            it.clicksThrottleFirst().subscribe {
            }
        }
    }

    private val noDataView by lazy {
        // Uses the parent of the refresh layout only for layout params; false keeps the view from
        // being attached there.
        layoutInflater.inflate(R.layout.view_empty, findViewById<SmartRefreshLayout>(R.id.refreshLayout).parent as ViewGroup, false)
    }
}
