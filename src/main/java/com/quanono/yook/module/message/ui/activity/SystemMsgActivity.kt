/*
 * Shows the system message list with pull-to-refresh and load-more. The first load, a refresh and
 * a load-more all call getSystemMsg with no page parameter and show a loading dialog. The
 * SystemMsgResult observer dismisses that dialog and then hands the list to setData. setData
 * either shows the empty view or replaces or appends rows, and both non-empty branches clear
 * isNext, so after the first non-empty result a load-more request only ends.
 */
package com.quanono.yook.module.message.ui.activity

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.module.message.entity.SystemMsgEntity
import com.quanono.yook.module.message.ui.adapter.SystemMsgAdapter
import com.quanono.yook.module.message.vm.MessageViewModel
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SystemMsgActivity : com.quanono.yook.base.BaseActivity<MessageViewModel>(),
        OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private val adapter: SystemMsgAdapter by lazy { SystemMsgAdapter() }
    private var page: Int = 1
    private var type: String = ""
    /**
     * Starts true and is cleared by any non-empty result. While it is true, a load-more request
     * fetches the whole list again.
     */
    private var isNext: Boolean = true
    override fun providerVMClass(): Class<MessageViewModel>? =
            MessageViewModel::class.java

    /**
     * The view is inflated against the refresh layout's parent for matching layout params but left
     * unattached until setData makes it the adapter's empty view.
     */
    private val noDataView: View by lazy {
        layoutInflater.inflate(
                R.layout.view_empty,
                findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).parent as ViewGroup,
                false
        )
    }

    override fun initView() {
        click()
        initRv()
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)

    }


    override fun initData() {
        getList()
    }

    private fun getList() {
        showLoadingDialog()
        mViewModel.getSystemMsg()
    }

    private fun initRv() {
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv).linearLayoutVertical()
                .bindItemDecoration(VerticalSpaceItemDecoration(10f))
                .bindAdapter(adapter).apply {
                    this@SystemMsgActivity.adapter.setOnLoadMoreListener(this@SystemMsgActivity, findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv))
                }
    }

    override fun startObserve() {
        mViewModel.SystemMsgResult.observe(this, Observer {
            dismissLoadingDialog()
            setData(it)
        })
    }

    private fun click(vararg view: View) {
        view.forEach {
            it.clicksThrottleFirst()?.subscribe {

            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // page is only ever set to 1 in this class, so every non-empty result takes the setNewData
        // branch and replaces the rows.
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        if (isNext) {
            getList()
        } else {
            adapter.loadMoreEnd()
        }
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
    }

    private fun setData(data: List<SystemMsgEntity>) {
        // Ends the pull-to-refresh animation after a 200 ms delay.
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(200)

        // Any empty result, even after rows were shown, clears the list and shows the empty view,
        // and it leaves isNext unchanged.
        if (data.isEmpty()) {
            adapter.replaceData(arrayListOf())
            adapter.emptyView = noDataView
        } else {

            // The first page already holds the full list, so load-more has nothing further to fetch.
            if (page == 1) {
                adapter.setNewData(data)
                isNext = false
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
                isNext = false
            }
        }

    }

    override fun getLayoutResId(): Int =
            R.layout.activity_system_msg_list
}
