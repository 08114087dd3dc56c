/*
 * Fills each item_to_history row from a HistoryListEntity and adjusts its buttons to the item's
 * type. Images go through ImageLoader, title and user name are set directly, and the three buttons
 * are then registered for child clicks, so the caller reacts to each by view id.
 */
package com.quanono.yook.module.sport.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.sport.entity.HistoryListEntity
import com.quanono.yook.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class ToHistoryAdapter :
    BaseQuickAdapter<HistoryListEntity, BaseViewHolder>(R.layout.item_to_history) {

    override fun convert(helper: BaseViewHolder, item: HistoryListEntity?) {
        val ivImageBg = helper.getView<ImageView>(R.id.ivImageBg)
        val btnEva = helper.getView<TextView>(R.id.btnEva)
        val btnChat = helper.getView<TextView>(R.id.btnChat)
        val btnComplaint = helper.getView<TextView>(R.id.btnComplaint)
        val tvClassTitle = helper.getView<TextView>(R.id.tvClassTitle)
        val tvName = helper.getView<TextView>(R.id.tvName)
        val ivAvatar = helper.getView<CircleImageView>(R.id.ivAvatar)
        val ivEva = helper.getView<ImageView>(R.id.ivEva)

        item?.let {
            helper.let {
                ImageLoader.load(mContext, item.headPortrait, ivAvatar)
                ImageLoader.load(mContext, item.cover, ivImageBg)
                tvClassTitle.text = item.title
                tvName.text = item.userName
                // Type "1" gives the buttons course labels (课程咨询, 课程投诉) and shows the evaluate
                // button with its icon. Type "2" gives them activity labels and hides both. Any
                // other type, or null, leaves labels and visibility as the reused row last had
                // them.
                when (item.type) {
                    "1" -> {
                        btnChat.text = "课程咨询"
                        btnComplaint.text = "课程投诉"
                        btnEva.visible()
                        ivEva.visible()
                    }
                    "2" -> {
                        btnChat.text = "活动咨询"
                        btnComplaint.text = "活动投诉"
                        btnEva.gone()
                        ivEva.gone()
                    }
                }
                // btnEva is registered even on type "2" rows where it is gone; a gone view takes
                // no taps, so no click comes from it there.
                helper.addOnClickListener(R.id.btnEva)
                helper.addOnClickListener(R.id.btnChat)
                helper.addOnClickListener(R.id.btnComplaint)
            }
        }
    }
}
