/*
 * Shows a paged list of sport orders awaiting confirmation, with pull-to-refresh and load-more,
 * and lets each row cancel its order or open payment. initData requests page 1 through the view
 * model, and startObserve routes the results: list results go to setData, errors roll back the
 * paging state, and cancel results open a notice dialog. The page, isNext and cancelType fields
 * are shared between these callbacks. page is advanced before a request and undone on failure, and
 * cancelType is set when a cancel prompt opens so that the later cancel result picks the matching
 * notice.
 */
package com.quanono.yook.module.sport.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.sport.entity.ToBeConfirmedEntity
import com.quanono.yook.module.sport.ui.adapter.ToBeConfirmedAdapter
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_to_be_confirmed.*

/**
 * 待确认订单(运动)页面
 */
class ToBeConfirmedActivity : BaseActivity<SportViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    // Texts for the cancel prompt and for the notice shown after a cancel; the Pay variants are
    // used when the order's status is not "1".
    companion object {
        private const val cancelSuccess = "订单取消成功"
        private const val cancelSuccessPay = "取消成功，您的款项会在3个工作日内到账？"
        private const val cancelTip = "确定要取消订单吗？"
        private const val cancelTipPay = "现在取消预约，会获得100%的课程款项退款，您确定要取消预约么？"
    }

    private val adapter by lazy { ToBeConfirmedAdapter() }
    // Inflated lazily, on its first use as the empty view, against refreshLayout's parent so that
    // layout params resolve, without being attached there.
    private val noDataView: View by lazy {
        val view =
            layoutInflater.inflate(R.layout.view_empty, refreshLayout.parent as ViewGroup, false)
        view
    }

    // Number of the last requested page, starting at 1; refresh resets it and load-more increments
    // it.
    private var page = 1
    // Whether the server reports more rows, taken from the latest list result.
    private var isNext = true
    // 1 for a plain cancel and 2 for the refund cancel; it selects which success notice is shown.
    private var cancelType = 1
    override fun providerVMClass(): Class<SportViewModel>? = SportViewModel::class.java

    override fun getLayoutResId(): Int {
        return R.layout.activity_to_be_confirmed
    }

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        initRv()
        click(titleBar.rightView)
    }

    override fun initData() {
        getList()
    }

    private fun getList() {
        mViewModel.getConfirmOrderList(
            mapOf(
                "page" to page.toString(),
                "size" to "10"
            )
        )
    }

    override fun startObserve() {
        //待确认订单列表
        mViewModel.confirmOrderListResult.observe(this, Observer { data ->
            isNext = data.pageNo * data.pageSize < data.count
            setData(data.list)
        })
        mViewModel.errorMsg.observe(this, Observer {
            dismissLoadingDialog()
            refreshLayout.finishRefresh()
            // A failed load-more rolls page back so the next attempt asks for the same page again;
            // page never drops below 1.
            if (adapter.isLoading) {
                if (page > 1) page--
                adapter.loadMoreFail()
            }
            toast(it)
        })
        mViewModel.cancelOrderResult.observe(this, Observer {
            dismissLoadingDialog()
            showNoticeDialog(if (cancelType == 1) cancelSuccess else cancelSuccessPay)
        })
    }

    private fun initRv() {
        rv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        adapter.setOnLoadMoreListener(this, rv)
    }

    private fun click(vararg views: View) = views.forEach { view ->
        view.clicksThrottleFirst().subscribe {
            when (view) {
                titleBar.rightView -> {
                    ARouterUtil.startActivity("/msg/ConfirmOrderMsg")
                }

            }
        }

    }

    // Refresh restarts from page 1, so setData replaces the rows rather than appending them.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    // Requests the next page only while isNext holds; otherwise the adapter shows its end-of-list
    // state.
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


    private fun setData(data: List<ToBeConfirmedEntity>) {
        refreshLayout.finishRefresh(200)
        // An empty first page clears the list and shows the empty view.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(arrayListOf())
            adapter.setEmptyView(noDataView)
        } else if (page == 1) {
            // The first page replaces the rows, and load-more is turned off when they don't fill
            // the screen.
            adapter.setNewData(data)
            adapter.disableLoadMoreIfNotFullPage()
        } else {
            adapter.addData(data)
        }
        adapter.loadMoreComplete()
        // The listener is set again on every result and reads the row from adapter.data at click
        // time, so it also covers appended pages.
        adapter.setOnItemChildClickListener { _, view, position ->
            val id = adapter.data[position].id
            val amount = adapter.data[position].payAmount
            val courseStatus = adapter.data[position].orderStatus
            // Row type "1" maps to the cashier input type "course", and any other value maps to
            // "active".
            val type = if (adapter.data[position].type == "1") "course" else "active"
            when (view.id) {
                R.id.btnAction -> {
                    // Status "1" gets the plain prompt; any other status gets the refund prompt
                    // and sets cancelType 2.
                    if (courseStatus == "1") {
                        showTipDialog(id, cancelTip)
                        cancelType = 1
                    } else {
                        showTipDialog(id, cancelTipPay)
                        cancelType = 2
                    }
                }
                R.id.btnPay -> {
                    ARouterUtil.startParamsActivity(
                        "/common/cashier", Bundle().apply {
                            putString("ID", id)
                            putString("price", amount)
                            putString("inputType", type)
                        }
                    )
                }
            }
        }
    }

    // Only type 0, the default that every caller here uses, sends the cancel request on confirm;
    // the dialog can be closed only by its buttons.
    private fun showTipDialog(orderId: String, title: String, type: Int = 0) {
        MaterialDialog(this).show {
            title(text = "提示")
            message(text = title)
            cancelable(false)
            positiveButton(text = "确定") {
                if (type == 0) {
                    cancelOrder(orderId)
                }
            }
            negativeButton(text = "取消") {
                it.dismiss()
            }
        }
    }

    private fun showNoticeDialog(title: String) {
        MaterialDialog(this).show {
            title(text = "提示")
            message(text = title)
            cancelable(false)
            positiveButton(text = "确定") { }
        }
    }

    // Sends only the order id; the outcome arrives through cancelOrderResult or errorMsg.
    private fun cancelOrder(orderId: String) {
        val map = mutableMapOf<String, String>()
        map["orderId"] = orderId
        mViewModel.postCancelOrder(map)
    }

}
