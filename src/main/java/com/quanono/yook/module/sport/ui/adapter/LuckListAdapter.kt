/*
 * Shows each lucky-draw code as plain text in its own row. A null item sets the text to null,
 * which a TextView displays as empty.
 */
package com.quanono.yook.module.sport.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.sport.entity.LuckDrawCodeItemEntity

class LuckListAdapter : BaseQuickAdapter<LuckDrawCodeItemEntity, BaseViewHolder>(R.layout.item_luck_list) {

    override fun convert(helper: BaseViewHolder, item: LuckDrawCodeItemEntity?) {

        val itemLuckCode = helper.getView<TextView>(R.id.tvLuckCode)
        itemLuckCode.text = item?.code

    }
}
