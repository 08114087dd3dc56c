/*
 * Binds each confirm-order message into a list row. The row shows the avatar, the title, a
 * multi-line summary of the appointment, and a status area. The status area shows either the
 * cancel and confirm buttons or a status label, depending on appointmentStatus. Taps on the chat,
 * cancel and confirm buttons are registered as child clicks, so the host handles them through the
 * adapter's child-click listener rather than on the row.
 */
package com.quanono.yook.module.message.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.message.entity.ConfirmOrderListEntity
import com.quanono.yook.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class ConfirmOrderMsgAdapter : BaseQuickAdapter<ConfirmOrderListEntity, BaseViewHolder>(R.layout.item_confirm_order_msg){

    override fun convert(helper: BaseViewHolder, item: ConfirmOrderListEntity?) {
        val ivAvatar = helper.getView<CircleImageView>(R.id.ivAvatar)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvMsg = helper.getView<TextView>(R.id.tvMsg)
        val tvStatus = helper.getView<TextView>(R.id.tvStatus)
        val btnCancel = helper.getView<TextView>(R.id.btnCancel)
        val btnSure = helper.getView<TextView>(R.id.btnSure)
        val tvEmpty = helper.getView<TextView>(R.id.tvEmpty)

        // A null item binds nothing and adds no click ids, so a recycled row keeps whatever the
        // previous item put into its views.
        item?.let {
            ImageLoader.load(mContext,item.headPortrait,ivAvatar)
            tvTitle.text = item.title
            // For gender, only "1" gives the first label; any other value, including null, gives
            // the second.
            tvMsg.text = "姓名："+item.userName+"\n"+
                    "性别："+(if(item.gender == "1") "男" else "女")+"\n"+
                    "时间："+item.appointmentDate+"\n"+
                    "地址："+item.gender+"\n"+
                    "预计携带人数："+item.carryNumber+"\n"+
                    "补课费：￥"+item.otherAmount+"\n"+
                    "总课程费用：￥"+item.payAmount+"\n"+
                    "备注："+item.remarks
            // Status "1" (pending) shows only the two action buttons. "2", "3" and any other value
            // hide the buttons and show a label plus tvEmpty. Each branch sets the visibility of
            // all four views, because recycled rows would otherwise keep the last state.
            when(item.appointmentStatus){
                "1" ->{
                    btnCancel.visible()
                    btnSure.visible()
                    tvStatus.gone()
                    tvEmpty.gone()
                }
                "2" ->{
                    tvStatus.text = "已取消"
                    tvStatus.visible()
                    tvEmpty.visible()
                    btnCancel.gone()
                    btnSure.gone()
                }
                "3" ->{
                    tvStatus.text = "已确认"
                    tvStatus.visible()
                    tvEmpty.visible()
                    btnCancel.gone()
                    btnSure.gone()
                }
                else -> {
                    tvStatus.text = "未知状态"
                    tvStatus.visible()
                    tvEmpty.visible()
                    btnCancel.gone()
                    btnSure.gone()
                }
            }
            // These ids reach the host through the adapter's child-click listener, with the row
            // position.
            helper.addOnClickListener(R.id.btnChat,R.id.btnCancel,R.id.btnSure)
        }
    }
}
