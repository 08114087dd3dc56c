/*
 * Shows a paged list of income entries and the income total for one month, with pull-to-refresh,
 * load-more and a month picker. initData sets postDate to the current yyyy-MM and calls getList,
 * which asks WalletViewModel for one page of entries and for the month total. The observers in
 * startObserve pass list results to setData and the total to the tvIncome label. The page and
 * isNext fields are shared by every path: refresh and a new month reset page to 1, load-more
 * advances it only while isNext holds, and an error during load-more steps it back.
 */
package com.quanono.yook.module.wallet.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.noober.background.view.BLTextView
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.wallet.entity.IncomeListEntity
import com.quanono.yook.module.wallet.ui.adapter.BillDetailsAdapter
import com.quanono.yook.module.wallet.vm.WalletViewModel
import com.quanono.yook.utils.TimeUtils
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IncomeDetailsActivity : BaseActivity<WalletViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    private val adapter: BillDetailsAdapter by lazy { BillDetailsAdapter() }
    /**
     * Page number sent with each list request; setData uses page == 1 to decide between replacing
     * the rows and appending to them.
     */
    private var page = 1
    /**
     * Whether rows exist beyond the last loaded page; recomputed on every list result and read by
     * onLoadMoreRequested.
     */
    private var isNext = true
    /**
     * Label shown on the date button; nowDate and postDate hold yyyy-MM strings, and postDate is
     * the month sent with both requests.
     */
    var selectDate = "本月"
    var postDate = ""
    var nowDate = ""
    /**
     * Field switches passed to the picker's setType; only the first two are on, matching the
     * yyyy-MM pattern the picked date is formatted with.
     */
    var dateType = arrayOf(true,true,false,false,false,false)


    /**
     * Inflated once, on first use, against the refresh layout's parent so it gets that parent's
     * layout params without being attached to it.
     */
    private val noDataView: View by lazy {
        val layoutInflater = layoutInflater
        layoutInflater.inflate(
            R.layout.view_empty,
            findViewById<SmartRefreshLayout>(R.id.billAttentionRefresh).parent as ViewGroup,
            false
        )
    }

    private val locale = Locale.getDefault()

    override fun getLayoutResId(): Int {
        return R.layout.activity_income_details
    }

    override fun providerVMClass(): Class<WalletViewModel>? {
       return WalletViewModel::class.java
    }

    override fun initView() {

        findViewById<SmartRefreshLayout>(R.id.billAttentionRefresh).setOnRefreshListener(this)

        initRv()

        click(
            findViewById<BLTextView>(R.id.billSelectDate)
        )

    }

    override fun initData() {

        nowDate = TimeUtils.getCurrTime("yyyy-MM")
        postDate = nowDate

        getList()

    }


    override fun startObserve() {

        mViewModel.run {

            incomeListResult.observe(this@IncomeDetailsActivity,Observer {

                // More pages exist while the rows loaded so far are fewer than the total. For
                // example, pageNo 2, pageSize 20 and count 45 give 40 < 45, so isNext is true;
                // with count 40 it becomes false.
                isNext = it.pageNo * it.pageSize < it.count

                setData(it.list)

            })

            incomeResult.observe(this@IncomeDetailsActivity,Observer {

                if (it != null){

                    findViewById<TextView>(R.id.tvIncome).text = "收入：$it"

                }

            })

            errorMsg.observe(this@IncomeDetailsActivity,Observer{

                dismissLoadingDialog()

                findViewById<SmartRefreshLayout>(R.id.billAttentionRefresh).finishRefresh(false)

                // Only a failing load-more rolls page back, so the next load-more asks for the
                // same page again; page never drops below 1.
                if (adapter.isLoading) {
                    if (page > 1) page--
                    adapter.loadMoreFail()
                }

                ToastyUtil.show(it)

            })

        }

    }

    private fun initRv() {

        val rv = findViewById<RecyclerView>(R.id.billAttentionRv)

        rv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)

        adapter.setOnLoadMoreListener(this, findViewById(R.id.billAttentionRv))

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        page = 1

        getList()

    }

    /**
     * Sends two requests for postDate: one page of 20 rows at the current page number, and the
     * month's income total, which updates tvIncome on its own.
     */
    fun getList(){

        mViewModel.getIncomeList( mapOf(


            "date" to  postDate,
            "page" to page.toString(),
            "size" to "20",
            "displayMode" to "1",
        ))

        mViewModel.getIncome(mapOf("date" to  postDate))

    }

    override fun onLoadMoreRequested() {

        findViewById<SmartRefreshLayout>(R.id.billAttentionRefresh).setEnableRefresh(true)

        // When isNext is false no request is made and the adapter shows its end-of-list state
        // instead.
        if (isNext) {
            page++
            getList()
        }else{
            adapter.loadMoreEnd()
        }

        findViewById<SmartRefreshLayout>(R.id.billAttentionRefresh).setEnableRefresh(true)

    }


    private fun setData(data: List<IncomeListEntity>) {

        // Ends a pending pull-to-refresh after a 200 ms delay, whichever page arrived.
        findViewById<SmartRefreshLayout>(R.id.billAttentionRefresh).finishRefresh(200)

        // An empty first page clears the list and shows noDataView.
        if (data.isEmpty() && page == 1){

            adapter.replaceData(mutableListOf())

            adapter.setEmptyView(noDataView)

        }else{

            if (page ==1){

                adapter.setNewData(data)

                // Turns off load-more when the first page does not fill the list, so a short list
                // does not trigger a request for page 2.
                adapter.disableLoadMoreIfNotFullPage()

            }else{

                adapter.addData(data)

            }

        }

        // Clears the adapter's loading state for every result, including page-1 results from a
        // refresh or a new month.
        adapter.loadMoreComplete()

    }


    fun click(vararg view: View) {

        for (view in view) {

            view.clicksThrottleFirst().subscribe {

                // The clicked view is compared with a fresh lookup of the date button; that button
                // is the only branch.
                when (view) {

                    findViewById<BLTextView>(R.id.billSelectDate) -> {

                        // The picked Date is formatted as yyyy-MM in the default locale. Choosing
                        // the current month shows 本月 on the button, while postDate still receives
                        // the yyyy-MM text.
                        TimePickerBuilder(this, OnTimeSelectListener { date, v ->

                            val time = getTimeStamp2Date(date.time, "yyyy-MM")

                            // The current month is shown as "本月", the request still uses yyyy-MM
                            selectDate = time.takeIf { it == nowDate }?.run { "本月" }?:time

                            findViewById<BLTextView>(R.id.billSelectDate).run {

                                text = selectDate

                                postDate = time

                                // Reset to page 1 before getList so that setData replaces the
                                // previous month's rows instead of appending to them.
                                page = 1

                                getList()

                            }

                        }).setType(dateType.toBooleanArray()).build().show()

                    }


                }

            }

        }
    }

    /**
     * Formats a millisecond timestamp with the given pattern, using the locale captured when the
     * activity was created.
     */
    @SuppressLint("SimpleDateFormat")
    fun getTimeStamp2Date(timestampLong: Long, formats: String?): String {
        val dateFormat = SimpleDateFormat(formats, locale)
        val date = Date(timestampLong)
        return dateFormat.format(date)
    }

}
