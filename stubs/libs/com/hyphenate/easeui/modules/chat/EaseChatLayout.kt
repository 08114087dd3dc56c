// Stand-in for com.hyphenate.easeui.modules.chat.EaseChatLayout (not served here): the message list
// over the input menu for one conversation. Send puts a text message through the EMClient
// stand-in; delete and recall take a message out of the conversation. Opening it reads the
// conversation's messages.
package com.hyphenate.easeui.modules.chat

import android.content.Context
import android.widget.LinearLayout
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.modules.chat.interfaces.OnRecallMessageResultListener

class EaseChatLayout internal constructor(context: Context) : LinearLayout(context) {
    val chatMessageListLayout = EaseChatMessageListLayout(context)
    val chatInputMenu = EaseChatInputMenu(context)
    private var conversationId = ""
    private var recallListener: OnRecallMessageResultListener? = null

    /** The text typed but not sent. */
    val inputContent: String
        get() = chatInputMenu.primaryMenu.editText.text.toString()

    init {
        orientation = VERTICAL
        addView(chatMessageListLayout, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(chatInputMenu, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        chatInputMenu.primaryMenu.sendButton.setOnClickListener {
            val text = inputContent
            if (text.isNotBlank()) {
                EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, conversationId))
                chatInputMenu.primaryMenu.editText.setText("")
                refresh()
            }
        }
    }

    internal fun init(conversationId: String) {
        this.conversationId = conversationId
        EMClient.getInstance().chatManager().getConversation(conversationId).markAllMessagesAsRead()
        refresh()
    }

    private fun refresh() {
        chatMessageListLayout.setMessages(EMClient.getInstance().chatManager().getConversation(conversationId).allMessages)
    }

    fun setOnRecallMessageResultListener(listener: OnRecallMessageResultListener) {
        recallListener = listener
    }

    fun deleteMessage(message: EMMessage) {
        EMClient.getInstance().chatManager().getConversation(conversationId).removeMessage(message.msgId)
        refresh()
    }

    fun recallMessage(message: EMMessage) {
        EMClient.getInstance().chatManager().recallMessage(message)
        refresh()
        recallListener?.recallSuccess(message)
    }
}
