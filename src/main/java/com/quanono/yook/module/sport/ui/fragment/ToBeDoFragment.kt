/*
 * Shows a paged, pull-to-refresh list of ToBeDoEntity items from SportViewModel and handles the
 * buttons on each row. initView wires the refresh listener and the adapter's load-more listener,
 * initLazy asks for the first page, and startObserve routes every view-model result back into the
 * list or into navigation and dialogs. The fields page, isNext, orderType and lastOrderId are
 * shared state: the list observers and scroll callbacks update the paging fields, and a row click
 * sets the order fields that a later dialog confirmation reads. Each successful cancel or clock
 * request reloads from page 1.
 */
package com.quanono.yook.module.sport.ui.fragment

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.module.sport.entity.ToBeDoEntity
import com.quanono.yook.module.sport.ui.adapter.ToBeDoAdapter
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_sport_collect.*

class ToBeDoFragment : BaseFragment<SportViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    private val tabPosition: Int by lazy { arguments?.getInt(TabPosition, 0) ?: 0 }
    private val adapter by lazy { ToBeDoAdapter() }

    // One-based page number sent with every request. Refresh and each successful cancel or clock
    // request reset it to 1, load-more increments it, and a failed load-more rolls it back.
    private var page = 1

    // Set from each list response as pageNo * pageSize < count. For example, pageNo 2, pageSize
    // 10, count 25 gives 20 < 25, so it is true, while pageNo 3 gives 30 < 25, so it is false and
    // the next load-more ends paging.
    private var isNext = true

    // Written only when btn3 or btn4 confirms a clock on a status "3" row, and read later by
    // forgetClockOrder.
    private var orderType = ""
    // Written on every row child click from that row's orderId, or an empty string when orderId is
    // null. cancelOrder reads it after the dialog is confirmed.
    private var lastOrderId = ""

    override fun getLayoutResId() = R.layout.fragment_sport_collect

    override fun initData() {

    }

    override fun providerVMClass() = SportViewModel::class.java

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        initRv()
    }

    private fun initRv() {
        rv.linearLayoutVertical()
            .bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        // Attaching the listener to rv lets the adapter call onLoadMoreRequested when the list
        // scrolls to its end.
        adapter.setOnLoadMoreListener(this, rv)
    }

    override fun initLazy() {
        getList()
    }

    private fun getList() {
        // The page size is fixed at 10, so the server's pageSize, and with it isNext, depends on
        // this value.
        mViewModel.getConductList(mapOf("page" to page.toString(), "size" to "10"))
    }

    override fun startObserve() {
        mViewModel.conductListResult.observe(
            this@ToBeDoFragment,
            Observer<BaseListResponse<ToBeDoEntity>> { response ->

                isNext = response.pageNo * response.pageSize < response.count

                setData(response.list)
            })

        // One error path serves every request, so it must undo whichever state is pending: the
        // loading dialog, the refresh spinner, and an in-flight load-more.
        mViewModel.errorMsg.observe(this@ToBeDoFragment, Observer {
            dismissLoadingDialog()
            refreshLayout.finishRefresh(false)
            if (adapter.isLoading) {
                // Stepping back keeps the next load-more request on the page that failed. The
                // guard stops page from going below 1.
                if (page > 1) page--
                adapter.loadMoreFail()
            }
            toast(it)

        })
        // Opens the map screen for the clock place and passes the address as both the title and
        // the content.
        mViewModel.clockPlaceResult.observe(this@ToBeDoFragment, Observer {
            dismissLoadingDialog()
            val bundle = Bundle()
            bundle.putDouble("longitude", it.longitude)
            bundle.putDouble("latitude", it.latitude)
            bundle.putString("title", it.address)
            bundle.putString("content", it.address)
            ARouterUtil.startParamsActivity("/course/address/map", bundle)
        })
        mViewModel.forgetClockResult.observe(this@ToBeDoFragment, Observer {
            dismissLoadingDialog()
            toast("补卡成功")
            page = 1
            getList()
        })
        // The notice dialog is shown first, then the list reloads from page 1 so the cancelled
        // order is refreshed.
        mViewModel.cancelOrderResult.observe(this@ToBeDoFragment, Observer {
            dismissLoadingDialog()
            showNoticeDialog(cancelOK)
            page = 1
            getList()
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        // When isNext is false, loadMoreEnd makes the adapter stop asking for more pages.
        if (isNext) {
            page++
            getList()
        } else {
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }


    // Page 1 replaces the data and page 2 or later appends it. An empty page 1 clears the list and
    // shows noDataView. loadMoreComplete runs in every case so the adapter can request again.
    private fun setData(data: List<ToBeDoEntity>) {
        //完成刷新
        refreshLayout.finishRefresh(200)
        // An empty first page clears the list and shows the empty view.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(arrayListOf<ToBeDoEntity>())
            adapter.setEmptyView(noDataView)
        } else {
            if (page == 1) {
                adapter.setNewData(data)
                // Turns off load-more when the first page is too short to fill the screen, so a
                // short list does not trigger a second request at once.
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
            }
        }
        adapter.loadMoreComplete()
        // This listener is set again on every response. It reads adapter.data[i] at click time, so
        // it always sees the current list.
        adapter.setOnItemChildClickListener { _, view, i ->
           val id= adapter.data[i].id
            val status= adapter.data[i].status
            val type= adapter.data[i].type
            val clock= adapter.data[i].isClock
            val free= adapter.data[i].isFree
            lastOrderId = adapter.data[i].orderId?:""
            when (view.id) {
                R.id.btn1 ->{
                    val bundle = Bundle()
                    bundle.putString("conversationId", adapter.data[i].talkUserId)
                    bundle.putInt("chatType", 1)
                    ARouterUtil.startParamsActivity("/msg/chat", bundle)
                }

                R.id.btn2 ->{
                    // A row with status "3" opens a complaint about the item. Any other status
                    // asks to cancel, using the free-activity prompt when isFree is "1".
                    if (status == "3") {
                        val bundle = Bundle()
                        bundle.putString("ID", adapter.data[i].id)
                        bundle.putString("type", adapter.data[i].type)
                        ARouterUtil.startParamsActivity("/order/complaint", bundle)
                    } else {
                        showTipDialog(id, if (free == "1") cancelFreeTip else cancelTip, type = 0)
                    }
                }

                R.id.btn3 ->{
                    if (status == "3") {
                        // When isClock is "0", a status "3" row ignores the click.
                        if (clock != "0") {
                            orderType = type
                            when (orderType) {
                                "1" -> {//课程
                                    showTipDialog(id, forgetCourseClockTip, type = 1)
                                }

                                "2" -> {//活动
                                    showTipDialog(id, forgetActiveClockTip, type = 1)
                                }

                                else -> {
                                    toast("未识别的订单类型")
                                }
                            }
                        }
                    } else {
                        // The loading dialog is dismissed either by the clockPlaceResult observer
                        // or by the errorMsg observer.
                        showLoadingDialog()
                        mViewModel.getClockPlace(mapOf("id" to id, "type" to type))
                    }
                }

                R.id.btn4 ->{
                    // Works like btn3, but uses the shorter confirmation prompts.
                    if (status == "3") {
                        if (clock != "0") {
                            orderType = type
                            when (orderType) {
                                "1" -> {//课程
                                    showTipDialog(id, forgetCourseClockTip2, type = 1)
                                }

                                "2" -> {//活动
                                    showTipDialog(id, forgetActiveClockTip2, type = 1)
                                }

                                else -> {
                                    toast("未识别的订单类型")
                                }
                            }
                        }
                    } else {
                        showLoadingDialog()
                        mViewModel.getClockPlace(mapOf("id" to id, "type" to type))
                    }
                }

                else -> return@setOnItemChildClickListener
            }
        }
    }
    //0 取消操作
    //1 补卡
    private fun showTipDialog(orderId: String, title: String = "", type: Int) {

        // The dialog cannot be dismissed by touching outside it. The positive button acts only for
        // type 0 or 1, and the negative button just closes it.
        MaterialDialog(_mActivity).show {
            title(text = "提示")
            message(text = title)
            cancelable(false)

            positiveButton(text = "确定") {
                when (type) {
                    0 -> {//取消
                        // The row's orderId is taken from lastOrderId, and the item id passed in
                        // becomes the fallback yyId.
                        cancelOrder(lastOrderId, orderId)
                    }

                    1 -> {//补卡
                        forgetClockOrder(orderId)
                    }
                }
            }
            negativeButton(text = "取消") {
                it.dismiss()
            }

        }
    }


    private fun showNoticeDialog(title: String = "") {

        MaterialDialog(_mActivity).show {
            title(text = "提示")
            message(text = title)
            cancelable(false)
            positiveButton(text = "知道了") {
            }
        }
    }


    // Sends exactly one key. For example, orderId "" with yyId "42" sends yyId=42, and a non-empty
    // orderId sends only orderId.
    private fun cancelOrder(orderId: String, yyId: String) {
        val map = mutableMapOf<String, String>()
        if (orderId.isEmpty()) {
            map["yyId"] = yyId
        } else {
            map["orderId"] = orderId
        }

        mViewModel.postCancelOrder(map
        )
    }

    private fun forgetClockOrder(id: String) {
        val map = mutableMapOf<String, String>()
        map["id"] = id
        // orderType must already hold the row's type, which btn3 or btn4 sets before opening the
        // dialog.
        map["type"] = orderType
        mViewModel.forgetClock(map)
    }


    private val noDataView by lazy {
        // Inflated against the parent of refreshLayout without attaching it, so it gets matching
        // layout params and the adapter can take it as its empty view.
        layoutInflater.inflate(
            R.layout.view_empty,
            refreshLayout.parent as ViewGroup,
            false
        )
    }

    // Stores tabPosition in the arguments under the TabPosition key, where the lazy tabPosition
    // property reads it and falls back to 0 when no arguments are set.
    fun newInstance(tabPosition: Int): ToBeDoFragment {

        val fragment = ToBeDoFragment()
        fragment.arguments = bundleOf(TabPosition to tabPosition)
        return fragment

    }

    companion object {
        private const val TabPosition = "TabPosition"
        private const val cancelFreeTip = "是否取消报名活动？"
        private const val cancelTip = "现在取消预约，会获得97%的款项退款。您确定要取消预约么？"
        private const val cancelOK="取消成功，您的款项会在3个工作日内到账"
        private const val forgetActiveClockTip = "确定完成活动并支付活动费用吗？"
        private const val forgetActiveClockTip2 = "确定完成活动吗？"
        private const val forgetClockTip =
            "请在预约的时间内完成打卡，若您未打卡，学员可以投诉教练未出现并直接退款。"
        private const val forgetCourseClockTip = "确定完成课程并支付课程费用吗？"
        private const val forgetCourseClockTip2 = "确定完成课程吗？"
    }
}
