/*
 * Binds each system message's text and creation date into a row. A null item sets both views to
 * null text, which clears any values left by a recycled row.
 */
package com.quanono.yook.module.message.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.message.entity.SystemMsgEntity

class SystemMsgAdapter : BaseQuickAdapter<SystemMsgEntity, BaseViewHolder>(R.layout.item_system_msg){

    override fun convert(helper: BaseViewHolder, item: SystemMsgEntity?) {
        val tvMsg = helper.getView<TextView>(R.id.tvMsg)
        val tvTime = helper.getView<TextView>(R.id.tvTime)

        tvMsg.text = item?.message
        tvTime.text = item?.createDate

    }
}
