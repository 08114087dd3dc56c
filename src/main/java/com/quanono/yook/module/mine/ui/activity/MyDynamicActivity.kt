/*
 * Shows the user's own posts as a paged list with pull-to-refresh and load-more, plus a header
 * with an unread-message badge, a publish button and a per-item menu to delete a post or change
 * its visibility. initView wires the refresh listener, list and title bar, initData asks for page
 * 1 and the new-message count, and startObserve routes each ViewModel result into setData, the
 * header or error handling. The fields page and isNext are shared by onRefresh,
 * onLoadMoreRequested, setData and the error observer. page must hold the number of the page being
 * fetched before a request goes out, because setData uses it to choose between replacing and
 * appending.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.bar.OnTitleBarListener
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.module.mine.entity.DynamicItemEntity
import com.quanono.yook.module.mine.ui.adapter.MyDynamicAdapter
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_dynamic.*
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class MyDynamicActivity : BaseActivity<MineViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    private val adapter by lazy { MyDynamicAdapter() }

    /**
     * 1-based page number; set to 1 on refresh or after a delete, raised before a load-more
     * request and lowered again if that request fails.
     */
    private var page = 1
    /**
     * Set from the last list response and checked by onLoadMoreRequested before it asks for
     * another page.
     */
    private var isNext = true



    /**
     * These three are assigned in initRv from the header layout, so initRv must run before the
     * new-message result is observed.
     */
    private lateinit var tvNewMsg: TextView
    private lateinit var headView: View
    private lateinit var btnPublic: ImageView

    /**
     * Inflated against the refresh layout's parent with attachToRoot false, so it gets that
     * parent's layout params without being added to it; the adapter shows it as its empty view.
     */
    private val noDataView: View by lazy {
        val viewGroup = findViewById<SmartRefreshLayout>(R.id.refreshLayout).parent as ViewGroup
        layoutInflater.inflate(R.layout.view_empty, viewGroup, false)
    }

    override fun providerVMClass(): Class<MineViewModel>? = MineViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_my_dynamic

    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        initRv()
        titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onRightClick(v: View?) {
                ARouterUtil.startActivity("/mine/dynamicMsg")
            }

            override fun onTitleClick(v: View?) {
            }
        })
        click()
    }

    override fun initData() {
        // Initial load always starts from page 1.
        getList(page)
        getNewMsg()
    }

    private fun getNewMsg() {
        mViewModel.getNewMessage()
    }


    private fun getList(page: Int) {
        // Page size is fixed at 10 and must match the size used in onLoadMoreRequested.
        mViewModel.getMyDynamicList(mapOf("page" to page.toString(), "size" to "10"))
    }

    override fun startObserve() {
        mViewModel.run {
            dynamicListResult.observe(this@MyDynamicActivity,
                Observer<BaseListResponse<DynamicItemEntity>> {
                    // Null results are ignored; e.g. pageNo 2, pageSize 10, count 25 gives 20 <
                    // 25, so isNext is true, while pageNo 3 gives 30, so isNext becomes false.
                    it?.let { it1 ->
                        // more pages remain while the pages loaded so far don't cover the total count
                        isNext = it1.pageNo * it1.pageSize < it1.count
                        setData(it1.list)
                    }
                })

            newMessageResult.observe(this@MyDynamicActivity, Observer {
                // A count of 0 hides the badge; any other count is shown in the header.
                if (it == 0) {
                    tvNewMsg.gone()
                } else {
                    tvNewMsg.text = "${it}条新信息"
                    tvNewMsg.visible()
                }
                dismissLoadingDialog()
            })

            // Shared by every request. Only a load-more failure moves page back, so the next
            // scroll retries the same page, and the page > 1 guard keeps it at 1 or above.
            errorMsg.observe(this@MyDynamicActivity, Observer {
                ToastyUtil.show(it)
                dismissLoadingDialog()
                refreshLayout.finishRefresh(false)
                if (adapter.isLoading) {
                    if (page > 1) page--
                    adapter.loadMoreFail()
                }
            })
            // After a delete the list reloads from page 1, and the badge count is fetched again.
            delDynamicResult.observe(this@MyDynamicActivity, Observer {
                ToastyUtil.show("删除成功")
                dismissLoadingDialog()
                page = 1
                getList(page)
                getNewMsg()
            })
            // Only confirms the change; the list is not reloaded, so each item keeps the
            // jurisdiction value from the last list response.
            setPrivateResult.observe(this@MyDynamicActivity, Observer {
                ToastyUtil.show("修改成功")
                dismissLoadingDialog()
            })

        }
    }

    private fun initRv() {
        // Vertical list with 10f spacing between items; the header below is added to the adapter,
        // not to the RecyclerView.
        rv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        headView =View.inflate(this, R.layout.head_my_dynamic, null)
        tvNewMsg = headView.findViewById(R.id.tvNewMsg)
        btnPublic = headView.findViewById(R.id.btnPublic)
        tvNewMsg.setOnClickListener {
            // Tapping the badge hides it before opening the message page; the next getNewMsg
            // result sets it again.
            tvNewMsg.gone()
            ARouterUtil.startActivity("/mine/dynamicNewMsg")
        }
        btnPublic.setOnClickListener {
            ARouterUtil.startActivity("/home/dynamic/publish")
        }
        adapter.setHeaderView(headView)
        adapter.setOnLoadMoreListener(this, rv)
    }

    private fun click(vararg view: View) {
        view.forEach {
            it.clicksThrottleFirst().subscribe {

            }
        }
    }

    override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        // Pull-to-refresh restarts at page 1 so that setData replaces the list instead of
        // appending.
        page = 1
        getList(page)
        getNewMsg()
    }

    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        // The pre-increment stores the requested page in page before the request is built. When
        // isNext is false, loadMoreEnd stops further requests.
        if (isNext) mViewModel.getMyDynamicList(
            mapOf("page" to (++page).toString(), "size" to "10")
        ) else adapter.loadMoreEnd()
        refreshLayout.setEnableRefresh(true)
    }

    private fun setData(data: List<DynamicItemEntity>) {
        // Ends the pull-to-refresh animation after a 200 ms delay on every result, even one that
        // came from load-more.
        refreshLayout.finishRefresh(200)
        // An empty first page clears the whole list and shows the empty view.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(arrayListOf())
            adapter.setEmptyView(noDataView)
        }else if(page==1){
            // A non-empty first page replaces the data, and load-more is turned off when it is too
            // short to fill the screen.
            adapter.setNewData(data)
            adapter.disableLoadMoreIfNotFullPage()
        } else {
            adapter.addData(data)
        }
        // Clears the adapter's loading state so the next scroll to the bottom can trigger
        // load-more again.
        adapter.loadMoreComplete()
        adapter.setOnItemClickListener { adapter, view, position ->

        }
        // Looks up the clicked entity. A jurisdiction of "1" selects the first label, any other
        // value the second, and that label becomes the menu's second entry.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val type = (adapter.data[position] as DynamicItemEntity).type
            val id = (adapter.data[position] as DynamicItemEntity).id
            val jurisdiction = if ((adapter.data[position] as DynamicItemEntity).jurisdiction == "1")
                "设为私密"
            else
                "设为公开"

            when (view.id) {
                R.id.ivMore -> {
                    // The !! operators throw if the entity has a null type or id.
                    showBottomMenu(type!!, id!!, jurisdiction)
                }
            }
        }

    }

    /**
     * Entry 0 deletes the post and entry 1 changes its visibility; both send dynamicId and type,
     * and the delDynamicResult or setPrivateResult observer closes the loading dialog.
     */
    private fun showBottomMenu(type: String, dynamicId: String, jur: String) {
        XPopup.Builder(this).asBottomList(
            "",
            arrayOf("删除", jur),
            object : OnSelectListener {
                override fun onSelect(position: Int, text: String?) {
                    if (position == 0) {
                        showLoadingDialog()
                        mViewModel.getDeleteDynamic(mapOf("dynamicId" to dynamicId, "type" to type))
                    } else {
                        showLoadingDialog()
                        mViewModel.getSetPrivateOpen(mapOf("dynamicId" to dynamicId, "type" to type))
                    }
                }

            }
        ).show()

    }
}
