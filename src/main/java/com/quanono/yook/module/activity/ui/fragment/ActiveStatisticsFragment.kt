/*
 * Shows a paged list of statistics for one activity, filtered by a tab status, with
 * pull-to-refresh and load-more. The tab position and id come from the arguments set in
 * newInstance. initLazy requests the first page through the view model, and the observed result or
 * error then updates the adapter. The page and isNext fields are shared between the request code
 * and the observers.
 */
package com.quanono.yook.module.activity.ui.fragment

import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.activity.entity.ActiveStatisticsListEntity
import com.quanono.yook.module.activity.ui.adapter.ActivityStatisticsAdapter
import com.quanono.yook.module.activity.vm.ActivityViewModel
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_normal_list.*

class ActiveStatisticsFragment :BaseFragment<ActivityViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    companion object{
        private const val TabPosition = "TabPosition"
        private const val ActiveId = "ActiveId"
    }

    override fun providerVMClass()=ActivityViewModel::class.java

    // The returned fragment reads the position and id back lazily through tabPosition and id.
    fun newInstance(position: Int
                    ,id:String): ActiveStatisticsFragment {
        return ActiveStatisticsFragment().apply {
            arguments = bundleOf(TabPosition to position, ActiveId to id)
        }
    }
    private val adapter by lazy { ActivityStatisticsAdapter() }
    // Inflated against the refresh layout's parent without attaching, so its layout params fit. It
    // is shown only when the first page comes back empty.
    private val noDataView by lazy {
        layoutInflater.inflate(R.layout.view_empty, refreshLayout.parent as ViewGroup, false)
    }
    private val tabPosition by lazy { arguments?.getInt(TabPosition, 0) ?: 0 }
    private val id by lazy { arguments?.getString(ActiveId, "") ?: ""}

    // This is the page of the last request, starting at 1. Refreshing resets it, load-more raises
    // it, and an error on a later page steps it back so the next attempt asks for the same page
    // again.
    private var page = 1
    private var isNext = true

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        initRv()
    }

    private fun initRv() {
        rv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f)).bindAdapter(adapter)
        adapter.setOnLoadMoreListener(this, rv)
    }

    override fun initData() {}

    override fun initLazy() {
        getList()
    }

    private fun getList(){
        val map = mutableMapOf<String,String>()
        map["page"] = page.toString()
        map["size"] = "10"
        map["activeStatus"] = tabPosition.toString()
        map["activeId"] = id
        mViewModel.getStatisticsList(map)
    }

    override fun getLayoutResId()= R.layout.fragment_normal_list

    override fun startObserve() {
        mViewModel.run {
            statisticsListResult.observe(this@ActiveStatisticsFragment,{
                // For example, pageNo 2, pageSize 10 and count 25 give 20 < 25, so more pages are
                // allowed. With count 20, paging ends.
                isNext = it.pageNo * it.pageSize < it.count
                setData(it.list)
            })

            errorMsg.observe(this@ActiveStatisticsFragment,{
                dismissLoadingDialog()
                refreshLayout.finishRefresh(false)
                if (page > 1) page--
                adapter.loadMoreFail()
                toast(it)
            })
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        // When isNext is false, the footer is marked as ended and no request is sent.
        if (isNext) {
            page++
            getList()
        } else{
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }


    // Page 1 replaces the list, or shows the empty view if it has no items. Later pages append
    // their items, and an empty later page stops further loading.
    private fun setData(data:List<ActiveStatisticsListEntity>){
        refreshLayout.finishRefresh(200)
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(mutableListOf())
            adapter.setEmptyView(noDataView)
        } else if (page == 1) {
            adapter.setNewData(data)
            // Turns off load-more when the first page does not fill the screen.
            adapter.disableLoadMoreIfNotFullPage()
        } else {
            adapter.addData(data)
            if (data.isEmpty()) isNext = false
        }
        adapter.loadMoreComplete()
    }
}
