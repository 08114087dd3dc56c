/*
 * Shows a paged list of hot activities with pull-to-refresh and load-more, asking the view model
 * for six items per page and opening a detail screen when an item is tapped. Each page arrives
 * through hotBannerActiveResult, where the page counters decide whether another page exists and
 * whether the list is replaced or extended. Errors from comErrMsg stop the refresh or load-more
 * spinner and step the page back. For password-protected items a dialog sends the entered password
 * to the view model, and the id and password are kept in fields so the activePasswordResult
 * observer can open the detail screen.
 */
package com.quanono.yook.module.activity.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialog.v3.CustomDialog
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.activity.entity.HotActiveListEntity
import com.quanono.yook.module.activity.ui.adapter.HotActiveAdapter
import com.quanono.yook.module.activity.vm.ActivityViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.widget.EditText
import android.widget.TextView

class HotActiveListActivity : BaseActivity<ActivityViewModel>(),
    OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    override fun providerVMClass(): Class<ActivityViewModel> {
        return ActivityViewModel::class.java
    }

    /**
     * Set from every page result and read by onLoadMoreRequested to choose between fetching more
     * and ending load-more.
     */
    private var isNext: Boolean = false //是否有下一页
    /**
     * One-based; page 1 replaces the list, higher pages are appended.
     */
    private var page = 1

    private val adapter by lazy { HotActiveAdapter() }

    override fun getLayoutResId(): Int = R.layout.activity_hot_active_list

    override fun initView() {
        initRv()
        initLoadSir(findViewById(R.id.refreshLayout))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.hotCourseRv).apply {
            linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f)).bindAdapter(this@HotActiveListActivity.adapter)
            this@HotActiveListActivity.adapter.setOnLoadMoreListener(this@HotActiveListActivity, this)
            // Empty at first; setData replaces it with the real handler after each result.
            this@HotActiveListActivity.adapter.setOnItemClickListener { _, _, _ ->

            }
        }
    }

    override fun initData() {
        getBannerList()
    }

    private fun getBannerList() {
        mViewModel.getHotBannerActive(mapOf("page" to "$page", "size" to "6"))
    }

    override fun startObserve() {
        mViewModel.hotBannerActiveResult.observe(this, {
            // For example, pageNo 2, pageSize 6 and count 14 give 12 < 14, so another page exists;
            // with count 12 the result is false.
            isNext = it.pageNo * it.pageSize < it.count
            setData(it.list)
        })

        mViewModel.activePasswordResult.observe(this, {
            dismissLoadingDialog()
            // Uses the id and password saved by getActivePassword rather than the observed value.
            toActiveDetail(id, psd)
        })

        mViewModel.comErrMsg.observe(this, {
            dismissLoadingDialog()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
            if (adapter.isLoading) {
                // Undoes the increment made in onLoadMoreRequested so a retry requests the same
                // page, and never drops below 1.
                if (page > 1) page--
                adapter.loadMoreFail()
            }
            toast(it!!)
        })
    }

    private fun setData(data: List<HotActiveListEntity>) {
        showApiSuccess()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(200)
        // An empty first page clears the list and shows the empty state.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(arrayListOf())
            showApiEmpty()
        } else {
            if (page == 1) {
                adapter.setNewData(data)
                // Stops load-more from firing when the first page does not fill the list.
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
            }
        }
        adapter.loadMoreComplete()

        adapter.setOnItemClickListener { _, _, position ->
            val hasPasswordActivity = adapter.data[position].is_user_password
            val activeId = adapter.data[position].id
            if (hasPasswordActivity) {
                showPasswordDialog(activeId)
            } else {
                toActiveDetail(activeId, "")
            }
        }
    }

    private fun toActiveDetail(id: String, pwd: String) {
        val bundle = Bundle().apply {
            putString("ID", id)
            putString("PASSWORD", pwd)
        }
        ARouterUtil.startParamsActivity("/activity/activeDetail", bundle)
    }

    private fun showPasswordDialog(id: String) {
        CustomDialog.build(
            this,
            R.layout.dialog_input_active_password_view
        ) { dialog, v ->
            val input = v.findViewById<EditText>(R.id.dialogRequireInput)
            val btnCancel = v.findViewById<TextView>(R.id.dialogRequireBtnCancel)
            val btnConfirm = v.findViewById<TextView>(R.id.dialogRequireBtnConfirm)

            btnCancel.setOnClickListener {
                dialog.doDismiss()
            }
            btnConfirm.setOnClickListener {
                // An empty entry only shows a toast and leaves the dialog open.
                if (input.text.toString().isEmpty()) {
                    toast("请输入口令")
                } else {
                    getActivePassword(id, input.text.toString())
                    dialog.doDismiss()
                }
            }
        }
            .setCancelable(false)
            .show()
    }

    /**
     * Last id and password sent for checking, read back when activePasswordResult fires.
     */
    private var id: String = ""
    private var psd: String = ""
    private fun getActivePassword(id: String, psd: String) {
        this.id = id
        this.psd = psd
        showLoadingDialog()
        mViewModel.getActivePassword(mapOf("id" to id, "password" to psd))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes setData replace the list instead of appending.
        page = 1
        getBannerList()
    }

    override fun onLoadMoreRequested() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        // The page is advanced before the request; comErrMsg steps it back if the request fails.
        if (isNext) {
            page++
            getBannerList()
        } else {
            adapter.loadMoreEnd()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
    }
}
