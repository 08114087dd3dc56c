/*
 * Shows a paged, pull-to-refresh list of collected items requested with type "1", and opens course
 * detail when a row is tapped. getList sends the current page to the shared view model. Results
 * return through myCollectListResult into setData, and failures return through errorMsg. page and
 * isNext hold the paging state: onRefresh resets page to 1, onLoadMoreRequested advances it only
 * while isNext holds, and the error handler steps it back.
 */
package com.quanono.yook.module.sport.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.sport.entity.CollectListEntity
import com.quanono.yook.module.sport.ui.adapter.SportClassAdapter
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_sport_collect.*

class SportClassFragment : BaseFragment<SportViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    private val tabPosition by lazy { arguments?.getInt(TabPosition, 0) ?: 0 }

    private val adapter by lazy { SportClassAdapter() }

    private var page: Int = 1
    private var isNext = true

    // Built lazily, so it is inflated only when a first page comes back empty, and is reused after
    // that; the refresh layout's parent supplies layout params but the view is not attached to it.
    private val noDataView: View by lazy {
        layoutInflater.inflate(
            R.layout.view_empty,
            refreshLayout.parent as ViewGroup,
            false
        )
    }

    override fun providerVMClass(): Class<SportViewModel>? = SportViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.fragment_sport_collect

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        initRv()
    }

    private fun initRv() {
        rv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f)).bindAdapter(
            adapter
        )
        adapter.setOnLoadMoreListener(this, rv)
    }

    override fun initData() {
    }

    override fun initLazy() {
        getList()
    }

    // Size is fixed at 10; type "1" is what separates this request from SportDynamicFragment's
    // type "4".
    private fun getList() {
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["size"] = "10"
        params["type"] = "1"
        mViewModel.getCollectList(params)
    }

    override fun startObserve() {
        mViewModel.run {
            // More pages remain while the rows covered so far are fewer than the total: pageNo 2,
            // pageSize 10 and count 25 give 20 < 25, so isNext is true; pageNo 3 gives 30 < 25,
            // which is false.
            myCollectListResult.observe(this@SportClassFragment, Observer { response ->

                isNext = response.pageNo * response.pageSize < response.count
                setData(response.list)
            })
            // Undoes a load-more step: page goes back one if it was past 1, so the next load-more
            // asks for the same page again.
            errorMsg.observe(this@SportClassFragment, Observer {
                refreshLayout.finishRefresh(200)
                if (page > 1) page--
                adapter.loadMoreFail()
                toast(it)
            })
        }
    }

    fun newInstance(tabPosition: Int): SportClassFragment {
        val args = Bundle()
        args.putInt(TabPosition, tabPosition)
        val fragment = SportClassFragment()
        fragment.arguments = args
        return fragment
    }

    //----------------------------------------刷新+加载更多逻辑实现区------------------------------------------------------------

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Restarts from page 1, so setData replaces the list instead of appending to it.
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        //       此方法是解决加载更多时不能下拉刷新逻辑
        refreshLayout.setEnableRefresh(true);
        if (isNext) {
            page++
            getList()
        } else {
            adapter.loadMoreEnd()
        }
        //       此方法是解决加载更多时不能下拉刷新逻辑
        refreshLayout.setEnableRefresh(true);
    }

    private fun setData(data: List<CollectListEntity>) {
        refreshLayout.finishRefresh(200)
        //       此方法是解决加载更多时不能下拉刷新逻辑
        refreshLayout.setEnableRefresh(true);
        // The empty case must be tested before page == 1; with the order swapped, an empty first
        // page would take the setNewData branch and noDataView would never be set.
        data.run {
            when {
                // An empty first page clears the list and shows noDataView.
                data.isEmpty() && page == 1 -> {
                    adapter.replaceData(arrayListOf())
                    adapter.setEmptyView(noDataView)
                }
                //第一次进入界面
                page == 1 -> {
                    adapter.setNewData(data)
                    // Turns load-more off when the first page does not fill the list, so a short
                    // list does not at once request page 2.
                    adapter.disableLoadMoreIfNotFullPage()
                }
                else -> {
                    //下一页
                    adapter.addData(data)
                }
            }
        }
        adapter.loadMoreComplete()

        // Registered again on every result; the tapped row's id is passed as courseId to the
        // course detail route.
        adapter.setOnItemClickListener { adapter, view, position ->

            ARouterUtil.startParameterActivity("/course/detail", "courseId", (adapter.data[position] as CollectListEntity).id)
        }
    }

    companion object {
        private const val TabPosition = "TabPosition"
    }
}
