// Stand-in for com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout (not served here): the
// conversation as a RecyclerView, one row per message: the sender's initial (tap: avatar click)
// and the text (long press: message menu). The user's own messages sit on the right.
package com.hyphenate.easeui.modules.chat

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody

/**
 * A sender that is empty shows as 我, and a message whose body is not text shows no text. The
 * EaseUI list instead draws avatar images and names through the user-profile provider, with its
 * own row layouts for each message type.
 */
class EaseChatMessageListLayout internal constructor(context: Context) : FrameLayout(context) {
    private val recyclerView = RecyclerView(context)
    private val adapter = MessageAdapter()
    private var itemTextSize = 0f
    internal var onAvatarClick: ((String) -> Unit)? = null
    internal var onMessageLongClick: ((EMMessage) -> Unit)? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Text size of the messages, in pixels. */
    fun setItemTextSize(size: Int) {
        itemTextSize = size.toFloat()
        adapter.notifyDataSetChanged()
    }

    internal fun setMessages(messages: List<EMMessage>) {
        adapter.messages = messages
        adapter.notifyDataSetChanged()
        if (messages.isNotEmpty()) recyclerView.scrollToPosition(messages.size - 1)
    }

    private class Holder(val row: LinearLayout, val avatar: TextView, val text: TextView) : RecyclerView.ViewHolder(row)

    private inner class MessageAdapter : RecyclerView.Adapter<Holder>() {
        var messages: List<EMMessage> = emptyList()

        override fun getItemCount(): Int = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val padding = (8 * resources.displayMetrics.density).toInt()
            val row = LinearLayout(parent.context)
            row.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            row.setPadding(padding, padding, padding, padding)
            val avatar = TextView(parent.context)
            avatar.setPadding(padding, 0, padding, 0)
            val text = TextView(parent.context)
            row.addView(avatar)
            row.addView(text)
            return Holder(row, avatar, text)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val message = messages[position]
            val sender = message.from
            val mine = sender == (EMClient.getInstance().currentUser ?: "")
            holder.row.gravity = if (mine) Gravity.END else Gravity.START
            holder.row.layoutDirection = if (mine) LAYOUT_DIRECTION_RTL else LAYOUT_DIRECTION_LTR
            holder.avatar.text = sender.take(1).ifEmpty { "我" }
            holder.text.text = (message.body as? EMTextMessageBody)?.message ?: ""
            if (itemTextSize > 0) holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
            holder.avatar.setOnClickListener { onAvatarClick?.invoke(sender) }
            holder.text.setOnLongClickListener {
                onMessageLongClick?.invoke(message)
                true
            }
        }
    }
}
