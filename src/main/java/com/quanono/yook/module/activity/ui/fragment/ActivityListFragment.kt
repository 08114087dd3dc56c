/*
 * Shows one tab's paged list of activities and lets the user narrow it by cost type and distance.
 * Filter buttons, the distance popup, pull-to-refresh and load-more all set page and the filter
 * fields, then call getList, which sends the request through the view model. The activeListResult
 * observer then passes the items to setData, which either replaces or appends them. It also sets
 * isNext, which decides whether load-more asks for another page. Password-protected items open a
 * dialog, and getActivePassword stores the id and password in fields that the activePasswordResult
 * observer later reads to navigate.
 */
package com.quanono.yook.module.activity.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialog.v3.CustomDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.activity.entity.HotActiveListEntity
import com.quanono.yook.module.activity.ui.adapter.HotActiveAdapter
import com.quanono.yook.module.activity.vm.ActivityViewModel
import com.quanono.yook.module.course.entity.CourseFilterEntity
import com.quanono.yook.module.course.impl.OnSelectFilterListener
import com.quanono.yook.module.course.ui.dialog.FilterListPopup
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Registers itself as the SmartRefreshLayout refresh listener and as the adapter's load-more
 * listener; both callbacks change page before calling getList.
 */
class ActivityListFragment : BaseFragment<ActivityViewModel>(),
    OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
        /**
         * Key in the arguments bundle that holds the tab string read by tabPosition.
         */
        private const val TabPosition = "TabPosition"
    }

    /**
     * Stores the tab string in the arguments; it is later sent as typeCode in every list request,
     * so newInstance("2") requests typeCode "2".
     */
    fun newInstance(tabPosition: String): ActivityListFragment {
        val fragment = ActivityListFragment()
        fragment.arguments = bundleOf(TabPosition to tabPosition)
        return fragment
    }

    /**
     * Starts false and is recomputed from each list result; onLoadMoreRequested asks for another
     * page only while it is true.
     */
    private var isNext: Boolean = false

    override fun providerVMClass(): Class<ActivityViewModel> = ActivityViewModel::class.java

    /**
     * The 1-based page to request. Refresh and every filter change reset it to 1, load-more
     * increments it, and a failed load-more decrements it back.
     */
    private var page: Int = 1

    /**
     * An empty string means no cost filter; btnFree, btnCost and btnPwd set it to "1", "2" and
     * "3".
     */
    private var costType = ""
    /**
     * The key of the selected distance entry, with "" for no limit.
     */
    private var distance = ""
    /**
     * Added to the request only when non-empty.
     */
    private var keyword = ""
    private var latitude = ""
    private var longitude = ""

    private val adapter: HotActiveAdapter by lazy { HotActiveAdapter() }
    /**
     * Falls back to "" when there are no arguments or the key is absent.
     */
    private val tabPosition: String by lazy { arguments?.getString(TabPosition, "") ?: "" }

    /**
     * Inflated on first use against the refresh layout's parent so its layout params suit that
     * container, but not attached; setData hands it to the adapter as the empty view.
     */
    private val noDataView by lazy {
        val refreshLayout: SmartRefreshLayout = requireView().findViewById(R.id.refreshLayout)
        val viewGroup = refreshLayout.parent as ViewGroup
        layoutInflater.inflate(R.layout.view_empty,viewGroup,false)
    }

    /**
     * Exactly one entry has isSelected set, starting with the first; the selected entry's key
     * becomes distance, so picking index 2 sends "2".
     */
    val distanceDatas = arrayListOf(
        CourseFilterEntity(value = "不限", key = "", isSelected = true),
        CourseFilterEntity(value = "1千米内", key = "1"),
        CourseFilterEntity(value = "2千米内", key = "2"),
        CourseFilterEntity(value = "3千米内", key = "3")
    )

    /**
     * Non-null only while a popup built by the distance button exists; its onDismiss callback sets
     * this back to null, so the next tap builds a new popup.
     */
    var listFilterPopup: FilterListPopup? = null

    /**
     * Wires the five filter controls, the list and pull-to-refresh; the first request is made in
     * initLazy, not here.
     */
    override fun initView() {
        click(
            requireView().findViewById(R.id.btnAll),
            requireView().findViewById(R.id.btnFree),
            requireView().findViewById(R.id.btnCost),
            requireView().findViewById(R.id.btnPwd),
            requireView().findViewById(R.id.btnDistance)
        )
        initRv()
        val smartRefreshLayout: SmartRefreshLayout = requireView().findViewById(R.id.refreshLayout)
        smartRefreshLayout.setOnRefreshListener(this)
    }

    private fun initRv() {
        val recyclerView: RecyclerView = requireView().findViewById(R.id.rv)
        recyclerView
            .linearLayoutVertical()
            .bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        // Binds load-more to the same RecyclerView, so the adapter calls onLoadMoreRequested when
        // the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this, requireView().findViewById(R.id.rv))
        // Looks up the tapped entity by position. Protected entries go through the password
        // dialog; the others open the detail screen with an empty password.
        adapter.setOnItemClickListener { adapter, view, position ->
            val requirePassword = (adapter.data[position] as HotActiveListEntity).is_user_password
            val id = (adapter.data[position] as HotActiveListEntity).id
            if (requirePassword) {//需要输入口令参与
                showPasswordDialog(id)
            } else {//不需要输入口令直接跳转详情
                toActiveDetail(id, "")
            }
        }
    }

    /**
     * Sends the id and password under "ID" and "PASSWORD" to the detail route; the password is ""
     * for unprotected entries.
     */
    private fun toActiveDetail(id: String, password: String) {
        val bundle = Bundle()
        bundle.putString("ID", id)
        bundle.putString("PASSWORD", password)
        ARouterUtil.startParamsActivity("/activity/activeDetail", bundle)
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it. Confirm with empty input
     * shows a toast and leaves the dialog open; otherwise it starts the check and closes before
     * the result arrives.
     */
    private fun showPasswordDialog(id: String) {
        CustomDialog.build(_mActivity as AppCompatActivity,
            R.layout.dialog_input_active_password_view,
            object : CustomDialog.OnBindView {
                override fun onBind(dialog: CustomDialog, v: View) {
                    val inputPass: EditText = v.findViewById(R.id.dialogRequireInput)
                    val btnConfirm: TextView = v.findViewById(R.id.dialogRequireBtnConfirm)
                    val btnCancel: TextView = v.findViewById(R.id.dialogRequireBtnCancel)
                    btnCancel.setOnClickListener {
                        dialog.doDismiss()
                    }
                    btnConfirm.setOnClickListener {
                        if (inputPass.text.toString().isEmpty()) {
                            toast("请输入口令")
                            return@setOnClickListener
                        }
                        getActivePassword(id, inputPass.text.toString())
                        dialog.doDismiss()

                    }
                }
            }
        )
            .setCancelable(false)
            .show()
    }

    override fun initData() {
    }

    /**
     * The first page with the default filters is requested here.
     */
    override fun initLazy() {
        getList()
    }

    /**
     * Each observer is bound to the fragment as lifecycle owner, and each one closes the loading
     * dialog first.
     */
    override fun startObserve() {
        mViewModel.apply {
            activeListResult.observe(this@ActivityListFragment, Observer {
                dismissLoadingDialog()
                // For example, pageNo 2, pageSize 10 and count 25 give 20 < 25, so more pages
                // remain; pageNo 3 gives 30, which ends paging.
                this@ActivityListFragment.isNext = it.pageNo * it.pageSize < it.count
                setData(it.list)
            })

            errorMsg.observe(this@ActivityListFragment, Observer {
                dismissLoadingDialog()
                // Stops the refresh animation. If the error came during load-more, page is rolled
                // back so a retry asks for the same page, and the adapter shows its failure state.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(200) // 结束刷新
                if (adapter.isLoading) {
                    if (page > 1) page--
                    adapter.loadMoreFail()
                }
                toast(it)
            })

            // Only shows the message; page and the refresh state are left unchanged.
            comErrMsg.observe(this@ActivityListFragment, Observer {
                dismissLoadingDialog()
                toast(it!!)
            })

            // Navigates with the id and password saved by getActivePassword; the emitted value
            // itself is not read.
            activePasswordResult.observe(this@ActivityListFragment, Observer {
                dismissLoadingDialog()
                toActiveDetail(pendingActiveId, psd)
            })
        }

    }

    /**
     * Builds the request from the current filter fields and page. Location is read from SpHelper,
     * with a default of 0.0 that is sent as "0.0". The page size is fixed at 10.
     */
    fun getList() {
        val params: MutableMap<String, String> = mutableMapOf()
        params["costType"] = costType
        params["distance"] = distance
        if (keyword.isNotEmpty()) {
            params["keyword"] = keyword
        }
        params["latitude"] = (SpHelper.getSp("latitude", 0.0) as Double).toString()
        params["longitude"] = (SpHelper.getSp("longitude", 0.0) as Double).toString()
        params["page"] = page.toString()
        params["size"] = "10"
        params["typeCode"] = tabPosition
        mViewModel.getScreenActiveList(params)
    }

    /**
     * page decides the branch: page 1 replaces the list, and a later page appends to it.
     */
    private fun setData(data: List<HotActiveListEntity>) {
        val refreshLayout: SmartRefreshLayout = requireView().findViewById(R.id.refreshLayout)
        refreshLayout.finishRefresh(200) // 结束刷新
        // An empty response on the first page clears the shown items and shows noDataView.
        if (data.isEmpty() && page == 1){
            adapter.replaceData(mutableListOf<HotActiveListEntity>())
            adapter.emptyView = noDataView
        }else {
            if (page == 1) {
                adapter.setNewData(data) // 第一次刷新或者下拉刷新
                // Turns load-more off when the first page does not fill the screen.
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data) // 上拉加载
                // An empty later page clears the flag set by the observer, so the next load-more
                // request calls loadMoreEnd.
                isNext = isNext && data.isNotEmpty()
            }
        }
        // Runs in every branch to end the adapter's loading state.
        adapter.loadMoreComplete() // 加载完成
    }

    /**
     * Resets to the first page, so setData replaces the list rather than appending.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    /**
     * Increments page only while isNext is true, for example from 2 to 3; otherwise it marks the
     * list as ended.
     */
    override fun onLoadMoreRequested() {
        val refreshLayout: SmartRefreshLayout = requireView().findViewById(R.id.refreshLayout)
        refreshLayout.setEnableRefresh(true)
        if (isNext) {
            page++
            getList()
        } else {
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }

    /**
     * Gives each view a throttled click stream and matches the clicked view against freshly
     * looked-up views. Cost buttons set costType and then call setBtnColor, which reloads from
     * page 1.
     */
    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {

                    requireView().findViewById<TextView>(R.id.btnAll) -> {
                        costType = ""
                        setBtnColor()
                    }

                    requireView().findViewById<TextView>(R.id.btnFree) -> {
                        costType = "1"
                        setBtnColor(1)
                    }

                    requireView().findViewById<TextView>(R.id.btnCost) -> {
                        costType = "2"
                        setBtnColor(2)
                    }

                    requireView().findViewById<TextView>(R.id.btnPwd) -> {
                        costType = "3"
                        setBtnColor(3)
                    }
                    requireView().findViewById<LinearLayout>(R.id.btnDistance) -> {
                        //弹出筛选框
                        if (listFilterPopup == null) {
                            // Built on first tap and anchored below filterBottomLine so it opens
                            // under the filter bar.
                            listFilterPopup = XPopup.Builder(_mActivity)
                                .popupPosition(PopupPosition.Bottom)
                                .atView(requireView().findViewById<ImageView>(R.id.filterBottomLine))
                                .isClickThrough(true)
                                .autoOpenSoftInput(true)
                                .setPopupCallback(object : SimpleCallback() {

                                    override fun onShow(popupView: BasePopupView?) {

                                    }

                                    override fun onDismiss(popupView: BasePopupView?) {
                                        listFilterPopup = null
                                    }
                                }).asCustom(FilterListPopup(_mActivity)) as FilterListPopup
                        }
                        with(listFilterPopup!!) {
                            // Configures and shows the popup only when it is not already showing,
                            // so a tap while it is open does nothing.
                            if (isShow.not()) {
                                with(this) {
                                    setFilterData(distanceDatas)
                                    onSelectFilterListener = object : OnSelectFilterListener {
                                        // Clears every flag before marking the chosen entry, which
                                        // keeps exactly one selected. It then reloads page 1 and
                                        // dismisses the popup, and onDismiss clears
                                        // listFilterPopup.
                                        override fun onSelect(position: Int) {
                                            for (filterEntity in distanceDatas) {
                                                filterEntity.isSelected = false
                                            }
                                            distanceDatas[position].isSelected = true
                                            distance = distanceDatas[position].key
                                            showLoadingDialog()
                                            page = 1
                                            getList()
                                            listFilterPopup!!.dismiss()
                                        }
                                    }
                                    show()
                                }
                            }
                        }
                    }
                }
            }
        }
    }




    /**
     * type matches the button order: 0 is all, 1 free, 2 cost, 3 password. It highlights the
     * chosen button, greys the rest, and then reloads from page 1 behind the loading dialog.
     */
    fun setBtnColor(type: Int = 0) {
        val colorPri = getCol(R.color.colorPrimary)
        val colorHint = getCol(R.color.hint_text)
        requireView().findViewById<TextView>(R.id.btnAll).setTextColor(if (type == 0) colorPri else colorHint)
        requireView().findViewById<TextView>(R.id.btnFree).setTextColor(if (type == 1) colorPri else colorHint)
        requireView().findViewById<TextView>(R.id.btnCost).setTextColor(if (type == 2) colorPri else colorHint)
        requireView().findViewById<TextView>(R.id.btnPwd).setTextColor(if (type == 3) colorPri else colorHint)

        showLoadingDialog()
        page = 1
        getList()
    }

    /**
     * Hold the latest password attempt until the result observer reads them; a second attempt made
     * before the first returns overwrites both.
     */
    private var pendingActiveId: String = ""
    private var psd: String = ""
    /**
     * Stores the id and password before sending the request, so the fields are already set when
     * the result observer fires.
     */
    fun getActivePassword(id: String, password: String) {
        this.pendingActiveId = id
        this.psd = password
        showLoadingDialog()
        mViewModel.getActivePassword(mapOf("id" to id, "password" to password))
    }

    override fun getLayoutResId(): Int = R.layout.fragment_active_list

}
