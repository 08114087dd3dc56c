/*
 * Shows a paged, pull-to-refresh list of collected items requested through
 * SportViewModel.getCollectList with type "3" and 10 items per page. Pull-to-refresh resets page
 * to 1, and load-more increments it only while isNext reports that more items remain. Responses
 * arrive through myCollectListResult, where setData replaces the list for page 1 and appends for
 * later pages. Errors end the refresh and load-more indicators and roll back a failed page
 * increment. The first request starts from initLazy, and tapping an item opens a video detail
 * route with that item's id.
 */
package com.quanono.yook.module.sport.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.module.sport.entity.CollectListEntity
import com.quanono.yook.module.sport.ui.adapter.SportVideoAdapter
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_sport_collect.*

class SportVideoFragment : BaseFragment<SportViewModel>(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private val tabPosition: Int by lazy {
        arguments?.getInt(TabPosition, 0) ?: 0
    }
    private val adapter: SportVideoAdapter by lazy { SportVideoAdapter() }
    // One-based page number; it is sent with each request and read by setData to choose between
    // replacing and appending.
    private var page = 1
    private var isNext = true
    // Inflated against the refresh layout's parent for layout params but not attached, because the
    // adapter takes it as its empty view.
    private val noDataView: View by lazy {
        layoutInflater.inflate(
            R.layout.view_empty,
            refreshLayout.parent as ViewGroup,
            false
        )
    }

    override fun providerVMClass(): Class<SportViewModel> = SportViewModel::class.java


    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        initRv()
    }

    private fun initRv() {
        rv
            .linearLayoutVertical()
            .bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        // Load-more is bound to rv, so scrolling to the end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, rv)
    }

    override fun initData() {

    }

    override fun initLazy() {
        getList()
    }

    private fun getList() {
        mViewModel.getCollectList(mapOf("page" to page.toString(), "size" to "10","type" to "3"))
    }

    override fun startObserve() {
        with(mViewModel) {
            myCollectListResult.observe(
                this@SportVideoFragment,
                object : Observer<BaseListResponse<CollectListEntity>> {
                    override fun onChanged(t: BaseListResponse<CollectListEntity>) {

                        // For example, pageNo 2, pageSize 10 and count 25 give 20 < 25, so more
                        // pages follow; pageNo 3 gives 30 < 25, which is false and ends paging.
                        isNext = t.pageNo * t.pageSize < t.count
                        setData(t.list)
                    }

                })
            errorMsg.observe(this@SportVideoFragment, Observer {
                refreshLayout.finishRefresh(200)
                // If loading page 3 fails, page drops back to 2, so the next load-more asks for
                // page 3 again; a failed refresh leaves page at 1.
                if (adapter.isLoading && page > 1) page--
                adapter.loadMoreFail()
                toast(it)
            })
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_sport_collect


    fun newInstance(position: Int) = SportVideoFragment().apply {
        // The tab position travels in the arguments bundle and is read lazily by tabPosition.
        arguments = bundleOf(TabPosition to position)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        // page is only incremented when the last response said more items exist; otherwise the
        // adapter shows its end state.
        if (isNext) {
            page++
            getList()
        } else {
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }

    private fun setData(data: List<CollectListEntity>) {
        refreshLayout.finishRefresh(200)
        // An empty first page clears the list and shows noDataView.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(ArrayList())
            adapter.setEmptyView(noDataView)
        } else {
            if (page == 1) {
                adapter.setNewData(data)
                // If the first page does not fill the list, load-more is turned off so it is not
                // triggered straight away.
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
            }
        }
        adapter.loadMoreComplete()
        // The listener reads adapter.data at click time, so it uses the current list even though
        // it is set again on every response.
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("dynamicId", adapter.data[position].id)
            // Every item is opened as detail type "2" under the video detail route, keyed by its
            // id.
            bundle.putString("dynamicType", "2")
            ARouterUtil.startParamsActivity("/home/dynamic/detail/video", bundle)
        }
    }

    companion object {
        private const val TabPosition = "TabPosition"
    }
}
