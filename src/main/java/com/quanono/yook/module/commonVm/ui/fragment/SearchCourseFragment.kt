/*
 * Shows a paged list of course search results for one tab. Results are fetched through
 * CommonViewModel.getSearchAll and shown by a SearchCourseAdapter inside a pull-to-refresh layout.
 * Search text arrives over LiveEventBus. Pull-to-refresh, scrolling to the end and the
 * "SearchCourse" event all call getList with the shared page and content fields. Replies arrive on
 * searchAllResult, which sets isNext and passes the list to setData. The error observer moves page
 * back when a load-more fails. Tapping an item opens the course detail route with its id.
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
import com.quanono.yook.module.commonVm.ui.adapter.SearchCourseAdapter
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
 * Description : 课程
 */
class SearchCourseFragment : BaseFragment<CommonViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        private const val TabPosition = "TabPosition"
    }

    /**
     * Builds a separate fragment whose arguments carry the tab position under the TabPosition key.
     * tabPosition reads it back for the request type.
     */
    fun newInstance(tabPosition: Int): SearchCourseFragment {
        val f = SearchCourseFragment()
        f.arguments = bundleOf(TabPosition to tabPosition)
        return f
    }

    /**
     * Is 0 when there are no arguments or no such key.
     */
    private val tabPosition by lazy {
        arguments?.getInt(TabPosition, 0) ?: 0
    }
    private val adapter: SearchCourseAdapter by lazy { SearchCourseAdapter() }
    /**
     * One-based number of the last requested page. It is reset by refresh and new searches, raised
     * by load-more, and lowered after a failed load-more.
     */
    private var page = 1
    /**
     * Starts true so the first load-more request is allowed.
     */
    private var isNext = true
    private var content = ""

    /**
     * Inflated once without being attached; the parent only supplies layout params. setData uses
     * it as the adapter's empty view.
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
        // Only stores the text; a later refresh or load-more uses it.
        LiveEventBus.get("SearchContent", String::class.java).observe(this) {
            if (it != null) {
                content = it
            }
        }
        // Starts a new course search at page 1 right away. Either observer in startObserve
        // dismisses the loading dialog.
        LiveEventBus.get("SearchCourse", String::class.java).observe(this) {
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
            // With pageNo 1, pageSize 10 and count 10, 10 is not below 10, so isNext becomes false
            // and the next load-more ends the list.
            isNext = it.pageNo * it.pageSize < it.count
            setData(it.list)
        }

        mViewModel.comErrMsg.observe(this) {
            dismissLoadingDialog()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
            // Only a failed load-more rolls page back, so the same page is retried. For example,
            // page 2 fails, page becomes 1, and the next scroll to the end asks for 2 again. The
            // guard keeps page at 1 or more.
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
     * Sends a fixed size of 10 and the tab position as the type.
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
            ).bindAdapter(this@SearchCourseFragment.adapter)
        }

        // Load-more callbacks from this RecyclerView land in onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, requireView().findViewById(R.id.rv))
    }

    /**
     * Reloads page 1 with the current search text, and setData replaces the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    /**
     * When isNext is false, no request is sent and the adapter shows its end state.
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

        // Finishes pull-to-refresh after 200 ms, whichever branch follows.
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
        // Resets the adapter's loading state so another load-more can fire.
        adapter.loadMoreComplete()

        // Set again after every result, replacing the previous listener.
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Opens the course detail route, passing the clicked item's id as courseId.
                ARouterUtil.startParameterActivity(
                    "/course/detail",
                    "courseId",
                    this@SearchCourseFragment.adapter.data[position].id
                )
            }

        })

    }

}
