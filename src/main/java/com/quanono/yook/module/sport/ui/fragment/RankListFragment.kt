/*
 * Shows one tab of a ranking list together with the current user's own entry. initData shows a
 * loading dialog and asks SportViewModel for the rank list of the tab stored in this fragment's
 * arguments. The rankListResult observer set up in startObserve closes the dialog, replaces the
 * RecyclerView's rows and fills the avatar, name and rank views from the response's userrank. An
 * errorMsg result also closes the dialog and shows the message as a toast.
 */
package com.quanono.yook.module.sport.ui.fragment

import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseLoadFragment
import com.quanono.yook.module.sport.ui.adapter.RankListAdapter
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.linearLayoutVertical

/**
 * 排行榜
 */
class RankListFragment : BaseLoadFragment<SportViewModel>() {

    companion object {
        private const val TabPosition = "TabPosition"
    }

    /**
     * Falls back to tab 1 when there are no arguments or the key is missing.
     */
    private val tabPosition: Int by lazy { arguments?.getInt(TabPosition, 1) ?: 1 }

    private val adapter: RankListAdapter by lazy { RankListAdapter() }

    override fun providerVMClass(): Class<SportViewModel>? = SportViewModel::class.java

    /**
     * Builds and returns a separate fragment whose arguments carry the tab, so the receiver it is
     * called on is not configured.
     */
    fun newInstance(tabPosition: Int): RankListFragment = RankListFragment().apply {
        arguments = bundleOf(TabPosition to tabPosition)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_rank_list

    override fun initView() {
        initRv()
    }

    private fun initRv() {
        requireView().findViewById<RecyclerView>(R.id.rankListRv).linearLayoutVertical()
            .bindAdapter(adapter)
    }

    override fun initData() {
        showLoadingDialog()
        mViewModel.getRankList(tabPosition)
    }

    override fun startObserve() {
        mViewModel.apply {
            rankListResult.observe(this@RankListFragment, { rankListEntity ->
                dismissLoadingDialog()
                showApiSuccess()
                // setNewData replaces the whole list, so a repeated response does not append
                // duplicate rows.
                adapter.setNewData(rankListEntity.ranklist)
                //加载头像
                ImageLoader.loadAvatar(_mActivity,
                    rankListEntity.userrank.headPortrait,
                    requireView().findViewById(R.id.rankListMineAvatar))
                //其他数据
                requireView().findViewById<TextView>(R.id.rankListMineName).text =
                    rankListEntity.userrank.username
                // An expand value of "0" means the user has no rank; any other value is put into
                // the label as is, so "5" shows as "第5名".
                if (rankListEntity.userrank.expand == "0") {
                    requireView().findViewById<TextView>(R.id.rankListMineRank).text = "暂无排名"
                } else {
                    requireView().findViewById<TextView>(R.id.rankListMineRank).text =
                        "第${rankListEntity.userrank.expand}名"
                }
            })
            errorMsg.observe(this@RankListFragment, {
                dismissLoadingDialog()
                toast(it)
            })
        }
    }
}
