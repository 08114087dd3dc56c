/*
 * Binds each message category's icon and title, and hides the divider line under the last row
 * only.
 */
package com.quanono.yook.module.message.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.message.entity.MessageTitleEntity
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class MessageTitleAdapter : BaseQuickAdapter<MessageTitleEntity, BaseViewHolder>(R.layout.item_message_title){

    override fun convert(helper: BaseViewHolder, item: MessageTitleEntity) {
        val line = helper.getView<View>(R.id.itemMessageLine)
        helper.setImageResource(R.id.itemMessageTitleIv, item.img)
        helper.setText(R.id.itemMessageTitleTv, item.title)

        // Both branches are needed because rows are recycled. With 3 items, only position 2 hides
        // its line, and positions 0 and 1 show it.
        if (helper.adapterPosition == data.size - 1)
            line.gone()
        else line.visible()
    }
}
