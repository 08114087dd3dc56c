/*
 * Binds comment rows with avatar, nickname, time, content and a nested vertical reply list driven
 * by DetailReplyAdapter. The listener is copied into each row's reply adapter during binding, so
 * it must be set before rows bind. Reply lists longer than two start collapsed, with a button that
 * reveals the rest.
 */
package com.quanono.yook.module.home.ui.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.home.entity.DynamicComment
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.linearLayoutVertical
import de.hdodenhof.circleimageview.CircleImageView
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class DetailCommentAdapter :
    BaseQuickAdapter<DynamicComment, BaseViewHolder>(R.layout.item_comment) {

    var listener: DetailReplyAdapter.OnItemReplyClickListener? = null

    override fun convert(helper: BaseViewHolder, item: DynamicComment) {
        // each comment row gets its own reply adapter
        val replyAdapter: DetailReplyAdapter by lazy { DetailReplyAdapter() }
        val avatar: CircleImageView = helper.getView(R.id.itemCommentAvatar)
        val replyRv: RecyclerView = helper.getView(R.id.itemCommentReplyRv)
        val btnAll: TextView = helper.getView(R.id.itemCommentBtnAll)
        // Without userInfo the row shows the default avatar and a blank nickname, which clears any
        // name left on a recycled row.
        item.userInfo?.let {
            ImageLoader.loadAvatar(mContext, it.headPortrait, avatar)
            helper.setText(R.id.itemCommentNickname, it.userName)
        } ?: run {
            ImageLoader.loadAvatar(mContext, R.mipmap.ic_default_avatar, avatar)
            helper.setText(R.id.itemCommentNickname, "")
        }
        helper.setText(R.id.itemCommentTime, item.createDate)
        helper.setText(R.id.itemCommentContent, item.content)
        replyRv.linearLayoutVertical().bindAdapter(replyAdapter)
        listener?.let {
            replyAdapter.listener = it
        }
        // For example, 5 replies show only the first 2, and the button label uses replyNumber
        // rather than the list size. With 2 or fewer replies, all are shown and the button is
        // hidden.
        if (item.dynamicReplyList.size > 2) {
            replyAdapter.setNewData(item.dynamicReplyList.subList(0, 2))
            btnAll.visible()
            btnAll.text = "查看全部${item.replyNumber}条回复"
        } else {
            replyAdapter.setNewData(item.dynamicReplyList)
            btnAll.gone()
        }
        // Expansion is not stored on the item, so a row that is bound again collapses back to two
        // replies.
        btnAll.setOnClickListener {
            btnAll.gone()
            replyAdapter.setNewData(item.dynamicReplyList)
        }
        // Delivers avatar taps through the adapter's child-click listener.
        helper.addOnClickListener(R.id.itemCommentAvatar)
    }
}
