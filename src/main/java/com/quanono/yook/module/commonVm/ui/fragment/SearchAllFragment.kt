/*
 * Shows a paged list of search results for one tab. Results are fetched through
 * CommonViewModel.getSearchAll and shown by a SearchAllAdapter inside a pull-to-refresh layout.
 * Search text arrives over LiveEventBus. Pull-to-refresh, scrolling to the end and the
 * "SearchDynamic" event all call getList with the shared page and content fields. Replies come
 * back through searchAllResult, which sets isNext and passes the list to setData. The error
 * observer moves page back when a load-more fails. The view must exist before initView and the
 * helpers run, because they look up views with requireView.
 */
package com.quanono.yook.module.commonVm.ui.fragment

import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.commonVm.entity.SearchEntity
import com.quanono.yook.module.commonVm.ui.adapter.SearchAllAdapter
import com.quanono.yook.module.commonVm.vm.CommonViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * *
 * Description : 全部
 */
class SearchAllFragment : BaseFragment<CommonViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        private const val TabPosition = "TabPosition"
    }

    /**
     * Builds a separate fragment whose arguments carry the tab position under the TabPosition key.
     * tabPosition reads it back and getList sends it as the request type.
     */
    fun newInstance(tabPosition: Int): SearchAllFragment {
        val f = SearchAllFragment()
        f.arguments = bundleOf(TabPosition to tabPosition)
        return f
    }

    /**
     * Falls back to 0 when the fragment has no arguments or no such key.
     */
    private val tabPosition by lazy {
        arguments?.getInt(TabPosition, 0) ?: 0
    }
    private val adapter: SearchAllAdapter by lazy { SearchAllAdapter() }
    /**
     * One-based number of the last requested page. Refresh and new searches reset it to 1,
     * load-more raises it, and a failed load-more lowers it again.
     */
    private var page = 1
    /**
     * Whether the last reply reported results beyond its page. It starts true, so the first
     * load-more is allowed.
     */
    private var isNext = true
    private var content = ""

    /**
     * Inflated once. The refresh layout's parent only supplies layout params, since the view is
     * not attached. setData then hands it to the adapter as its empty view.
     */
    private val noDataView: View by lazy {
        layoutInflater.inflate(
            R.layout.view_empty,
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).parent as ViewGroup,
            false
        )
    }

    override fun getLayoutResId(): Int = R.layout.fragment_sport_collect

    override fun providerVMClass(): Class<CommonViewModel> = CommonViewModel::class.java

    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(this)
        initRv()
        // Stores the search text without fetching, so a later refresh or load-more uses it.
        LiveEventBus.get("SearchContent", String::class.java).observe(this) {
            if (it != null) {
                content = it
            }
        }
        // Starts a new search: paging goes back to page 1 and a fetch runs at once. Either
        // observer in startObserve dismisses the loading dialog.
        LiveEventBus.get("SearchDynamic", String::class.java).observe(this) {
            if (it != null) {
                showLoadingDialog()
                content = it
                page = 1
                getList()
            }
        }
    }

    override fun initData() {}

    override fun startObserve() {

        mViewModel.searchAllResult.observe(this) {
            dismissLoadingDialog()
            // With pageNo 2, pageSize 10 and count 25, 20 < 25, so isNext is true. At pageNo 3, 30
            // is not below 25, so the next load-more ends the list.
            isNext = it.pageNo * it.pageSize < it.count
            setData(it.list)
        }

        mViewModel.comErrMsg.observe(this) {
            dismissLoadingDialog()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
            // Only a failed load-more steps page back, so the next scroll to the end asks for the
            // same page again. For example, page 3 fails, page becomes 2, and the next request is
            // for 3 again. The guard keeps page at 1 or more.
            if (adapter.isLoading) {
                if (page > 1) page--
                adapter.loadMoreFail()
            }
            if (it != null) {
                toast(it)
            }
        }

    }

    /**
     * Always asks for 10 items per page, with the tab position as the type.
     */
    private fun getList() {
        mViewModel.getSearchAll(
            mapOf(
                "page" to page.toString(),
                "content" to content,
                "size" to "10",
                "type" to tabPosition.toString()
            )
        )
    }

    private fun initRv() {
        requireView().findViewById<RecyclerView>(R.id.rv).run {
            linearLayoutVertical().bindItemDecoration(
                VerticalSpaceItemDecoration(10f)
            ).bindAdapter(this@SearchAllFragment.adapter)
        }

        // Load-more callbacks from this RecyclerView land in onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, requireView().findViewById(R.id.rv))
    }

    /**
     * Restarts from page 1 with the current search text, and setData replaces the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    /**
     * When isNext is false, no request is made and the adapter shows its end state instead.
     */
    override fun onLoadMoreRequested() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        if (isNext) {
            page += 1
            getList()
        } else {
            adapter.loadMoreEnd()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
    }

    private fun setData(data: List<SearchEntity>) {

        // Ends any running pull-to-refresh after a 200 ms delay, whichever branch follows.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(200)
        // An empty first page clears the list.
        if (data.isEmpty() && page == 1) {
            //没有数据
            adapter.replaceData(mutableListOf())
            adapter.setEmptyView(noDataView)
        } else if (page == 1) {
            //第一页
            adapter.setNewData(data)
            // Turns off load-more when the first page does not fill the list.
            adapter.disableLoadMoreIfNotFullPage()
        } else {
            //不是第一页
            adapter.addData(data)
        }
        // Clears the adapter's loading state so the next load-more can fire.
        adapter.loadMoreComplete()

        // Set again on every result, replacing the previous listener. It reads the fragment's
        // adapter rather than the callback parameter.
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val items = this@SearchAllFragment.adapter.data
                // Type "1" opens the dynamic detail route, and any other type opens the video
                // detail route. Both receive the item's id and type.
                ARouterUtil.startParamsActivity(
                    if (items[position].type == "1") "/home/dynamic/detail" else "/home/dynamic/detail/video",
                    bundleOf(
                        "dynamicId" to items[position].id,
                        "dynamicType" to items[position].type
                    )
                )
            }

        })

    }

}
