// Stand-in for com.hyphenate.chat.EMConversation (not served here): the messages exchanged with
// one user, oldest first, held in memory.
package com.hyphenate.chat

class EMConversation internal constructor(internal val conversationId: String) {
    private val messages = ArrayList<EMMessage>()

    fun conversationId(): String = conversationId

    val unreadMsgCount: Int
        get() = messages.count { it.isUnread }

    val lastMessage: EMMessage?
        get() = messages.lastOrNull()

    fun markAllMessagesAsRead() {
        messages.forEach { it.isUnread = false }
    }

    internal val allMessages: List<EMMessage>
        get() = ArrayList(messages)

    internal fun appendMessage(message: EMMessage) {
        messages.add(message)
    }

    internal fun removeMessage(msgId: String) {
        messages.removeAll { it.msgId == msgId }
    }
}
