/*
 * Renders the help problem list, one item_my_help row per ProblemListEntity showing only its
 * title; a null item leaves the title untouched.
 */
package com.quanono.yook.module.mine.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.mine.entity.ProblemListEntity

class MyHelpAdapter : BaseQuickAdapter<ProblemListEntity, BaseViewHolder>(R.layout.item_my_help) {
    override fun convert(helper: BaseViewHolder, item: ProblemListEntity?) {
        val tvTitle: TextView = helper.getView(R.id.tvTitle)
        item?.let {
            tvTitle.text = it.title
        }
    }
}
