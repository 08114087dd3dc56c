/*
 * Shows a paged list of order-confirmation messages, ten per request, with pull-to-refresh and
 * load-more. Each row can be confirmed, cancelled or opened as a chat. Requests go out through
 * MessageViewModel and results come back through its LiveData observers: the list observer updates
 * isNext and fills the adapter, the confirm observer reloads from page 1, and the error observer
 * rolls back a failed load-more. The fields page, type and isNext are shared by the request
 * methods and the observers, so each response is handled against their current values.
 */
package com.quanono.yook.module.message.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.module.message.entity.ConfirmOrderListEntity
import com.quanono.yook.module.message.ui.adapter.ConfirmOrderMsgAdapter
import com.quanono.yook.module.message.vm.MessageViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import androidx.lifecycle.Observer

class ConfirmOrderMsgActivity : com.quanono.yook.base.BaseActivity<MessageViewModel>(),
        OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private val adapter: ConfirmOrderMsgAdapter by lazy { ConfirmOrderMsgAdapter() }
    /**
     * Page number sent with each list request, starting at 1. onRefresh and a successful confirm
     * reset it to 1, and load-more increments it before requesting.
     */
    private var page: Int = 1
    /**
     * Action code of the last row button pressed, "1" for cancel and "2" for confirm. confirmOrder
     * sends it, and the confirm observer reads it to pick the toast text.
     */
    private var type: String = ""
    private var isNext: Boolean = true

    override fun providerVMClass(): Class<MessageViewModel>? =
            MessageViewModel::class.java

    /**
     * The view is inflated against the refresh layout's parent so its layout params suit that
     * container, but it is not attached; setData attaches it by making it the adapter's empty
     * view.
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

    private fun initRv() {
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv).linearLayoutVertical()
                .bindItemDecoration(VerticalSpaceItemDecoration(10f))
                .bindAdapter(adapter).apply {
                    this@ConfirmOrderMsgActivity.adapter.setOnLoadMoreListener(this@ConfirmOrderMsgActivity, findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv))
                }
    }

    private fun getList() {
        mViewModel.getMsgConfirmOrderList(
                mapOf(
                        "page" to "$page", "size" to "10"
                )
        )
    }

    override fun initData() {
        showLoadingDialog()
        getList()
    }

    override fun startObserve() {
        mViewModel.apply {
            ConfirmOrderListResult.observe(this@ConfirmOrderMsgActivity, Observer {
                dismissLoadingDialog()
                // More pages exist while the rows covered so far are fewer than the total. For
                // example, pageNo 2, pageSize 10 and count 25 give 20 < 25, so isNext is true; at
                // pageNo 3, 30 < 25 is false.
                isNext = it.pageNo * it.pageSize < it.count
                setData(it.list)
            })

            ConfirmOrderResult.observe(this@ConfirmOrderMsgActivity, Observer {
                toast("${(if (type == "2") "确认" else "取消")}成功!")
                dismissLoadingDialog()
                // The list reloads from the first page so the changed row comes back from the
                // server, and a page-1 result replaces the whole list.
                page = 1
                getList()
            })

            errorMsg.observe(this@ConfirmOrderMsgActivity, Observer {
                dismissLoadingDialog()
                findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
                // A failed load-more has already incremented page, so page is stepped back (never
                // below 1) and the next attempt asks for the same page again.
                if (adapter.isLoading) {
                    if (page > 1) page--
                    adapter.loadMoreFail()
                }
                toast(it)
            })
        }
    }

    private fun click(vararg view: View) {
        view.forEach {
            it.clicksThrottleFirst()?.subscribe {

            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        // With no further pages, loadMoreEnd shows the end state instead of sending a request.
        if (isNext) {
            page++
            getList()
        } else {
            adapter.loadMoreEnd()
        }
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
    }

    private fun setData(data: List<ConfirmOrderListEntity>) {
        // Ends the pull-to-refresh animation after a 200 ms delay, whether or not this result came
        // from a refresh.
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(200)

        // An empty first page clears the list and shows the empty view.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(arrayListOf())
            adapter.emptyView = noDataView
        } else {

            if (page == 1) {
                adapter.setNewData(data)
                // A first page too short to fill the list turns load-more off, so it is not
                // triggered straight away.
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
                // Later pages keep the isNext derived from the server count, so load-more
                // continues until every page has been fetched.
            }
        }

        adapter.loadMoreComplete()

        // The listener is set again on every result, and it reads adapter.data at click time, so
        // positions refer to the rows currently shown.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.btnCancel -> {
                    type = "1"
                    confirmOrder(adapter.data[position].id)
                }

                R.id.btnSure -> {
                    type = "2"
                    confirmOrder(adapter.data[position].id)
                }

                R.id.btnChat -> {
                    // Launches the chat screen with the extras ChatActivity reads: the row's
                    // talkUserId becomes conversationId, and chatType 1 makes that screen look up
                    // the title as a user.
                    val bundle = Bundle()
                    bundle.putString("conversationId", adapter.data[position].talkUserId)
                    bundle.putInt("chatType", 1)
                    ARouterUtil.startParamsActivity("/msg/chat", bundle)
                }
            }
        }
    }

    /**
     * Sends whichever type the button handler set just before this call.
     */
    private fun confirmOrder(id: String) {
        mViewModel.getMsgConfirmOrder(
                mapOf(
                        "id" to id, "type" to type
                )
        )
    }

    override fun getLayoutResId(): Int =
            R.layout.activity_confirm_order_msg
}
