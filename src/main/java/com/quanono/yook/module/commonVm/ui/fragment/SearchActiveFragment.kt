/*
 * Shows a paged list of activity search results for one search tab, loaded through
 * CommonViewModel. Keywords arrive on the "SearchContent" and "SearchActive" event bus channels,
 * and only "SearchActive" starts a new search from page 1. Pull-to-refresh and load-more also call
 * getList with the stored keyword and current page. Each searchAllResult decides whether more
 * pages exist, then either replaces the list or appends to it; comErrMsg steps the page back after
 * a failed load-more. Tapping a result opens its detail screen directly, or first asks for a
 * password in a dialog.
 */
package com.quanono.yook.module.commonVm.ui.fragment

import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialog.v3.CustomDialog
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.commonVm.entity.SearchEntity
import com.quanono.yook.module.commonVm.ui.adapter.SearchActiveAdapter
import com.quanono.yook.module.commonVm.vm.CommonViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.KeyboardHelper
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_sport_collect.*

/**
 * 搜索页 活动 fragment
 */
class SearchActiveFragment : BaseFragment<CommonViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    // Falls back to 0 when no arguments were set; it is sent as the "type" request parameter.
    private val tabPosition by lazy { arguments?.getInt(TabPosition, 0) ?: 0 }
    private var content = ""
    private val adapter by lazy { SearchActiveAdapter() }
    private var page = 1
    // Recomputed from every response and checked by onLoadMoreRequested before it asks for another
    // page.
    private var isNext = true
    // Inflated against refreshLayout's parent without attaching it, so it can be used only after
    // the view exists.
    private val noDataView by lazy {
        this.layoutInflater.inflate(
            R.layout.view_empty,
            refreshLayout.parent as ViewGroup,
            false
        )
    }

    override fun providerVMClass() = CommonViewModel::class.java

    companion object {
        private const val TabPosition = "TabPosition"
    }

    // This is a member function, not a companion one, so calling it needs an existing instance; it
    // returns a new fragment with the tab index stored in its arguments.
    fun newInstance(tabPosition: Int): SearchActiveFragment {
        val fragment = SearchActiveFragment()
        val bundle = bundleOf(
            TabPosition to tabPosition
        )
        fragment.arguments = bundle
        return fragment
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_sport_collect
    }

    override fun initData() {
    }

    override fun initView() {

        refreshLayout.setOnRefreshListener(this)

        initRv()
        // Only stores the keyword without fetching; a later refresh or load-more uses it.
        LiveEventBus.get("SearchContent", String::class.java).observe(this
        ) {
            if (it != null) {
                content = it
            }
        }
        // Stores the keyword and starts a fresh search from page 1 behind a loading dialog.
        LiveEventBus.get("SearchActive", String::class.java).observe(this
        ) {
            if (it != null) {
                showLoadingDialog()
                content = it
                page = 1
                getList()
            }
        }
    }

    override fun startObserve() {
        mViewModel.apply {
            searchAllResult.observe(this@SearchActiveFragment) {
                dismissLoadingDialog()
                // Example: pageNo 2, pageSize 10, count 25 gives 20 < 25, so another page exists;
                // pageNo 3 gives 30 < 25, so it does not.
                isNext = it.pageNo * it.pageSize < it.count
                setData(it.list)
            }

            comErrMsg.observe(this@SearchActiveFragment) {
                dismissLoadingDialog()
                refreshLayout.finishRefresh(false)
                // Steps back only when a load-more was pending, so a retry asks for the same page
                // again; the page > 1 guard keeps the page at 1 or above.
                if (adapter.isLoading) {
                    if (page > 1) page--
                    adapter.loadMoreFail()
                }
                if (it != null) {
                    toast(it)
                }
            }
        }
    }

    private fun getList() {
        val map = mutableMapOf<String, String>()
        map["page"] = page.toString()
        map["content"] = content
        map["size"] = "10"
        map["type"] = tabPosition.toString()
        mViewModel.getSearchAll(map)
    }

    private fun initRv() {
        rv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f)).bindAdapter(adapter)
        adapter.setOnLoadMoreListener(this, rv)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        if (isNext) {
            page++
            getList()
        } else {
            // With no further pages, no request is made and the adapter shows its end-of-list
            // state.
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }

    private fun setData(data: List<SearchEntity>) {
        // Closes the refresh header after a 200 ms delay.
        refreshLayout.finishRefresh(200)
        when {
            // An empty first page clears the whole list and shows the empty view.
            data.isEmpty() && page == 1 -> {
                adapter.replaceData(mutableListOf())
                adapter.setEmptyView(noDataView)
            }
            page == 1 -> {
                // Replaces the list; disableLoadMoreIfNotFullPage turns off load-more when the
                // first page does not fill the view.
                adapter.setNewData(data)
                adapter.disableLoadMoreIfNotFullPage()

            }
            else -> {

                // Later pages are appended, so an empty later page leaves the list unchanged.
                adapter.addData(data)
            }
        }

        adapter.loadMoreComplete()
        // The listener is set again after every result. It reads adapter.data at click time, so
        // the position always indexes the current list.
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                val isPassword = adapter.data[position].is_user_password
                val id = adapter.data[position].id

                if (isPassword) {
                    showPasswordDialog(id)
                } else {
                    // Items without a password open with an empty password string.
                    toActiveDetail(
                        adapter.data[position].id,
                        ""
                    )
                }
            }
    }

    // Passes the id and password to the routed detail screen under the keys "ID" and "PASSWORD".
    fun toActiveDetail(id: String, password: String) {
        val bundle = Bundle()
        bundle.putString("ID", id)
        bundle.putString("PASSWORD", password)
        ARouterUtil.startParamsActivity("/activity/activeDetail", bundle)
    }

    private fun showPasswordDialog(id: String) {
        CustomDialog.build(
            _mActivity as AppCompatActivity,
            R.layout.dialog_input_active_password_view
        ) { dialog, v ->
            val inputTv: EditText = v.findViewById(R.id.dialogRequireInput)
            val sureBtn: TextView = v.findViewById(R.id.dialogRequireBtnConfirm)
            val cancelBtn: TextView = v.findViewById(R.id.dialogRequireBtnCancel)
            cancelBtn.setOnClickListener { dialog.doDismiss() }
            sureBtn.setOnClickListener {
                // Empty input only shows a toast and leaves the dialog open; because of
                // setCancelable(false), only the two buttons close it.
                if (inputTv.text.toString().isEmpty()) {
                    toast("请输入口令")
                    return@setOnClickListener
                }
                // Navigation starts before the keyboard is hidden and the dialog is dismissed.
                toActiveDetail(id, inputTv.text.toString())
                KeyboardHelper.hideKeyboard(sureBtn)
                dialog.doDismiss()
            }
        }.setCancelable(false).show()
    }
}
