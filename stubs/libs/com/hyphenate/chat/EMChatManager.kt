// Stand-in for com.hyphenate.chat.EMChatManager (not served here): conversations held in memory.
// Sending adds the message to its conversation (no server delivers it); recalling removes it.
// deliverTxtMessage stands for the server handing over another user's text: it stays unread
// until its chat opens.
package com.hyphenate.chat

class EMChatManager internal constructor() {
    private val conversations = LinkedHashMap<String, EMConversation>()

    /** Every conversation, by conversation id (the other user's name). */
    val allConversations: Map<String, EMConversation>
        get() = LinkedHashMap(conversations)

    internal fun getConversation(username: String): EMConversation =
        conversations.getOrPut(username) { EMConversation(username) }

    internal fun sendMessage(message: EMMessage) {
        getConversation(message.to).appendMessage(message)
    }

    fun deliverTxtMessage(from: String, content: String) {
        getConversation(from).appendMessage(EMMessage.createTxtReceiveMessage(content, from))
    }

    internal fun recallMessage(message: EMMessage) {
        getConversation(message.to).removeMessage(message.msgId)
    }

    internal fun clear() {
        conversations.clear()
    }
}
