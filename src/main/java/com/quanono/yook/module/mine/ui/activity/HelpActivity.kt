/*
 * Shows the help topics returned by MineViewModel in a vertical list, and tapping a topic opens
 * its url in the web-view route. The Submit button opens the feedback route. Loading starts in
 * initData. The loading dialog is shown before the fetch and closed by both the result observer
 * and the error observer. Each time a result arrives, the adapter gets the new list and the
 * item-click listener is rebuilt around that same list.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.entity.ProblemListEntity
import com.quanono.yook.module.mine.ui.adapter.MyHelpAdapter
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration

import luyao.util.ktx.ext.toast

class HelpActivity : BaseActivity<MineViewModel>() {
    /**
     * Created on first use and shared by the RecyclerView binding in initView and the result
     * observer.
     */
    private val adapter by lazy { MyHelpAdapter() }
    override fun providerVMClass(): Class<MineViewModel>? {
        return MineViewModel::class.java
    }

    override fun initView() {
        click(findViewById(R.id.btnSubmit))
        findViewById<RecyclerView>(R.id.rv)
            .linearLayoutVertical()
            .bindItemDecoration(
                VerticalSpaceItemDecoration(10f)
            )
            .bindAdapter(adapter)
    }

    override fun initData() {
        getProblemList()
    }

    /**
     * Shows the dialog before asking for the list; getProblemListResult or errorMsg must arrive to
     * close it.
     */
    private fun getProblemList() {
        showLoadingDialog()
        mViewModel.getProblemList()
    }

    override fun startObserve() {
        with(mViewModel) {
            getProblemListResult.observe(this@HelpActivity, {
                dismissLoadingDialog()
                adapter.setNewData(it)
                // The listener is installed only once data exists, and it is replaced on each new
                // result. This keeps position pointing into the list that the adapter is showing.
                setClick(it)
            })
            errorMsg.observe(this@HelpActivity, {
                dismissLoadingDialog()
                toast(it)
            })
        }
    }

    private fun setClick(items: List<ProblemListEntity>) {
        // items is the same list just passed to setNewData, so items[position] matches the tapped
        // row.
        adapter.setOnItemClickListener { adapter, view, position ->
            ARouterUtil.startParameterActivity(
                "/web/webView", "url", items[position].url
            )
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_help_view

    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                // Submit is the only button passed in, so this single branch handles every click.
                when (v) {
                    findViewById<TextView>(R.id.btnSubmit) -> {
                        ARouterUtil.startActivity("/help/feedback")
                    }
                }
            }
        }
    }
}
