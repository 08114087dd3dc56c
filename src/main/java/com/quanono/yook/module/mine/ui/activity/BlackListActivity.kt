/*
 * Shows a paged list of blocked users and lets the user remove entries from it. initView wires
 * pull-to-refresh and load-more, and initData requests the first page. startObserve routes list,
 * delete and error results back into the page counter and the adapter. page and isNext are shared
 * by refresh, load-more and the observers: refresh and a successful delete reset page to 1,
 * load-more increments it, and a failed load-more rolls it back.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialog.v3.MessageDialog
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.entity.BlackListItemEntity
import com.quanono.yook.module.mine.ui.adapter.BlackListAdapter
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
 * 黑名单
 *
 */

class BlackListActivity : BaseActivity<MineViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    private val adapter: BlackListAdapter by lazy { BlackListAdapter() }
    /**
     * Current 1-based page number sent with each request.
     */
    private var page = 1
    /**
     * Whether the server reports more rows beyond the pages already loaded; recomputed from every
     * list result.
     */
    private var isNext = true
    /**
     * Optional user-name filter, added to the request only when it is non-empty.
     */
    private var content = ""
    /**
     * Inflated against the refresh layout's parent only to get layout params, and not attached, so
     * the adapter can own it as its empty view.
     */
    private val noDataView: View by lazy {
        layoutInflater.inflate(
            R.layout.view_empty,
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).parent as ViewGroup,
            false
        )
    }


    override fun providerVMClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_black_list

    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        initRv()
        click()
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv).linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f)).bindAdapter(adapter)
        adapter.setOnLoadMoreListener(this, findViewById<RecyclerView>(R.id.rv))
    }

    override fun initData() {
        getList()
    }

    /**
     * Builds the query with a fixed page size of 10; the response arrives through blackListResult,
     * not as a return value.
     */
    private fun getList() {
        LinkedHashMap<String, String>().apply {
            this["page"] = page.toString()
            this["size"] = "10"
            if (content.isNotEmpty()) {
                this["userName"] = content
            }
            mViewModel.getBlackList(this)
        }
    }

    override fun startObserve() {
        mViewModel.apply {
            blackListResult.observe(this@BlackListActivity){
                // Example: pageNo 2, pageSize 10 and count 25 give 20 < 25, so more pages exist;
                // at pageNo 3, 30 < 25 is false and load-more stops.
                isNext = it.pageNo * it.pageSize < it.count
                setData(it.list)
            }

            deleteBlackResult.observe(this@BlackListActivity){
                // Reloads from the first page so the removed entry disappears and paging starts
                // over.
                page = 1
                getList()
            }

            errorMsg.observe(this@BlackListActivity){
                ToastyUtil.show(it)
                dismissLoadingDialog()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
                if (adapter.isLoading) {
                    // Undoes the increment made in onLoadMoreRequested, so the next attempt asks
                    // for the same page again.
                    if (page > 1) page--
                    adapter.loadMoreFail()
                }
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        // When isNext is false, no request is sent and the adapter shows its end-of-list state
        // instead.
        if (isNext) {
            page++
            getList()
        } else {
            adapter.loadMoreEnd()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
    }


    /**
     * A first page replaces the adapter contents, while later pages are appended.
     */
    private fun setData(data: List<BlackListItemEntity>) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(200)
        // An empty first page clears the list and shows the empty view.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(arrayListOf())
            adapter.emptyView = noDataView
        } else {
            if (page == 1) {
                adapter.setNewData(data)
                // Turns off load-more when the first page does not fill the screen.
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
            }
        }
        adapter.loadMoreComplete()
        // Tapping a child view in a row asks whether to remove that row's blacklistId.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            showTipDialog((adapter.data[position] as BlackListItemEntity).blacklistId)
        }
    }

    private fun showTipDialog(id: String) {
        // Confirming sends the id as userId; deleteBlackResult then triggers the reload.
        MessageDialog.show(this, "提示", "是否移除黑名单", "确定", "取消").setOkButton { _, _ ->
            mViewModel.getDeleteBlack(mapOf("userId" to id))
            false
        }
    }


    private fun click(vararg view: View) {
        view.forEach {
            it.clicksThrottleFirst().subscribe {

            }
        }
    }
}
