/*
 * Renders each reply as one line, "nickname：content", in a single TextView, and colors only the
 * nickname with a fixed color span so it stands apart from the reply text. A null item leaves
 * whatever text the recycled view already held.
 */
package com.quanono.yook.module.course.ui.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.CourseCommentReplayEntity

class CommentReplyAdapter : BaseQuickAdapter<CourseCommentReplayEntity, BaseViewHolder>(R.layout.item_reply) {
    override fun convert(helper: BaseViewHolder, item: CourseCommentReplayEntity?) {
        val content = helper.getView<TextView>(R.id.itemReplyContent)
        item?.let {
            val nickname = it.userInfo.userName
            val reply = "$nickname：${it.content}"
            val textSpanBuilder = SpannableStringBuilder(reply)
            // The span runs from index 0 up to nickname.length. For nickname "Ann" and content
            // "hi", the text "Ann：hi" colors only "Ann" and leaves the full-width colon and the
            // content uncolored.
            textSpanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#0BBFBB")),
                    0,
                    nickname.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            content.text = textSpanBuilder
            content.movementMethod = LinkMovementMethod.getInstance()
        }

    }
}
