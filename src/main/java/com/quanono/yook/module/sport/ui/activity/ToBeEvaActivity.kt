/*
 * Shows a paged list of evaluation entries from SportViewModel that the user can refresh by
 * pulling down and extend by scrolling to the end. The page counter and isNext flag are shared
 * between the request side (onStart, onRefresh, onLoadMoreRequested) and the result observers. A
 * request sends the current page, the result observer recomputes isNext and hands the rows to
 * setData, and the error observer rolls back a failed page step. Tapping an item's child view
 * opens the "/order/ReleaseEva" route with that row's fields in a bundle.
 */
package com.quanono.yook.module.sport.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.module.sport.entity.EvaluateListEntity
import com.quanono.yook.module.sport.ui.adapter.ToBeEvaAdapter
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_to_be_eva.*

class ToBeEvaActivity : BaseActivity<SportViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    private val adapter: ToBeEvaAdapter by lazy { ToBeEvaAdapter() }
    // One-based page sent with each request; it is reset to 1 for reloads and increased before a
    // load-more request.
    private var page = 1
    // Whether the server reports rows beyond the last loaded page; it starts true so the first
    // load-more is allowed to ask.
    private var isNext = true
    // Inflated against the refresh layout's parent so it gets that container's layout params
    // without being attached to it.
    private val noDataView: View by lazy { layoutInflater.inflate(R.layout.view_empty, refreshLayout.parent as ViewGroup, false) }
    override fun providerVMClass(): Class<SportViewModel>? = SportViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_to_be_eva

    override fun initData() {

    }

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        initRv()
        click()
    }

    // Reloads from page 1 every time the screen becomes visible, so the list is fetched again
    // after returning from another screen.
    override fun onStart() {
        super.onStart()
        page = 1
        getList()
    }

    private fun getList() {
        mViewModel.getEvaluateList(mapOf("page" to page.toString(),"size" to "10"))
    }

    override fun startObserve() {
        // isNext compares the rows covered so far with the total: pageNo 2, pageSize 10 and count
        // 25 give 20 < 25, so another page exists; at pageNo 3, 30 < 25 is false.
        mViewModel.evaluateListResult.observe(this, Observer<BaseListResponse<EvaluateListEntity>> { data ->
            isNext = data.pageNo * data.pageSize < data.count
            setData(data.list)
        })
        mViewModel.errorMsg.observe(this, Observer {
            dismissLoadingDialog()
            refreshLayout.finishRefresh(false)
            // Only a failing load-more rolls the page back, so the next scroll retries the same
            // page; a failed refresh only stops the spinner.
            if (adapter.isLoading) {
                if (page > 1) page--
                adapter.loadMoreFail()
            }
            toast(it)
        })
    }

    private fun initRv() {
        rv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f)).bindAdapter(adapter)
        adapter.setOnLoadMoreListener(this, rv)
    }

    private fun click(vararg view: View) {
        view.forEach {
            it.clicksThrottleFirst().subscribe {  }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        // When no further pages exist, loadMoreEnd shows the end-of-list footer instead of sending
        // a request.
        if (isNext){
            page ++
            getList()
        }else{
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }

    private fun setData(data: List<EvaluateListEntity>) {
        // Closes any pull-down spinner after a 200 ms delay, whether this result came from a
        // refresh or a load-more.
        refreshLayout.finishRefresh(200)
        // An empty first page clears the list and shows the empty view.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(mutableListOf())
            adapter.setEmptyView(noDataView)
        } else {
            // Page 1 replaces all rows. disableLoadMoreIfNotFullPage turns load-more off when the
            // rows do not fill the screen, so it does not fire right away.
            if (page == 1) {
                adapter.setNewData(data)
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
            }
        }
        // Clears the adapter's loading state so the next scroll to the end can request again.
        adapter.loadMoreComplete()
        // The listener is set again on every result; it reads adapter.data at the tapped position
        // only when clicked, so it always follows the current rows.
        adapter.setOnItemChildClickListener { _, _, position ->
            val id = adapter.data[position].id
            val headPortrait = adapter.data[position].headPortrait
            val title = adapter.data[position].title
            val userName = adapter.data[position].userName
            val cover = adapter.data[position].cover
            val commid = adapter.data[position].commid

            val bundle = Bundle()
            bundle.putString("ID", id)
            bundle.putString("headPortrait", headPortrait)
            bundle.putString("title", title)
            bundle.putString("userName", userName)
            bundle.putString("cover", cover)
            // The row's commid value is passed under the "coachId" key.
            bundle.putString("coachId", commid)
            ARouterUtil.startParamsActivity("/order/ReleaseEva",bundle)
        }
    }
}
