/*
 * Renders each reply as a single spannable line made of the author's name, an optional "回复" plus a
 * respondent's name, and then the content. Names are tinted and clickable, opening a user's home
 * page through ARouterUtil. Tapping the rest of the line calls the OnItemReplyClickListener, which
 * must be set before any such tap. The two branches differ only in whether a respondent name is
 * present.
 */
package com.quanono.yook.module.home.ui.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.home.entity.DynamicReplyEntity
import com.quanono.yook.utils.ARouterUtil

class DetailReplyAdapter : BaseQuickAdapter<DynamicReplyEntity, BaseViewHolder>(R.layout.item_reply) {

    var listener: OnItemReplyClickListener? = null

    override fun convert(helper: BaseViewHolder, item: DynamicReplyEntity) {
        val view: TextView = helper.getView(R.id.itemReplyContent)

        // A null or empty respondentsName gives the plain form "author：content"; otherwise the
        // text becomes "author 回复 respondent：content".
        if (item.respondentsName.isNullOrEmpty()) {
            val userName = item.userInfo.userName
            val builder = SpannableStringBuilder("$userName：${item.content}")
            // 颜色
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#0BBFBB")),
                0, userName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // 点击用户名
            builder.setSpan(object : ClickableSpan() {
                // Opens the home page with item.replyId as otherUserId, and does nothing when
                // is_personal is true.
                override fun onClick(widget: View) {
                    if (!item.is_personal) {
                        ARouterUtil.startParameterActivity("/mine/homePage", "otherUserId", item.replyId)
                    }
                }

                // Skipping super keeps ClickableSpan's default link colour and underline off. The
                // ForegroundColorSpan tint therefore shows on names, and the content keeps the
                // view's own colour.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, 0, userName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 回复span
            builder.setSpan(object : ClickableSpan() {
                // This span covers everything after the name, including the full-width colon; the
                // !! throws if no listener was set.
                override fun onClick(widget: View) {
                    listener!!.onReplyClick(
                        item.is_personal,
                        item.id,
                        item.userInfo.userName
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, userName.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            view.text = builder
            // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
            view.movementMethod = LinkMovementMethod.getInstance()
        } else {
            val name1 = item.userInfo.userName
            val name2 = item.respondentsName!!
            // The separator " 回复 " is 4 characters, so the respondent name starts at name1.length
            // + 4. For "Ann" and "Bo", the name spans offsets 7 up to 9 (exclusive) of "Ann 回复
            // Bo：hi".
            val builder = SpannableStringBuilder("$name1 回复 $name2：${item.content}")
            // 颜色
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#0BBFBB")),
                0, name1.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (!item.is_personal) {
                        ARouterUtil.startParameterActivity("/mine/homePage", "otherUserId", item.replyId)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, 0, name1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 颜色
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#0BBFBB")),
                name1.length + 4, name1.length + 4 + name2.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // Unlike the author span, the respondent name opens the home page of item.userId.
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (!item.is_personal) {
                        ARouterUtil.startParameterActivity("/mine/homePage", "otherUserId", item.userId)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, name1.length + 4,
                name1.length + 4 + name2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Passes the author's name, not the respondent's, in both branches.
                    listener!!.onReplyClick(
                        item.is_personal,
                        item.id, item.userInfo.userName
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, name1.length + 4 + name2.length, builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            view.text = builder
            view.movementMethod = LinkMovementMethod.getInstance()
        }

    }

    interface OnItemReplyClickListener {
        /**
         * Called with the reply's is_personal flag, its id and its author's user name when the
         * content part of a reply is tapped.
         */
        fun onReplyClick(isMy: Boolean, id: String, userName: String)
    }
}
