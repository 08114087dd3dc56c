// Stand-in for com.hyphenate.chat.EMChatManager (not served here): conversations held in memory.
// Sending adds the message to its conversation (no server delivers it); recalling removes it.
package com.hyphenate.chat

class EMChatManager internal constructor() {
    private val conversations = LinkedHashMap<String, EMConversation>()

    internal fun getConversation(username: String): EMConversation =
        conversations.getOrPut(username) { EMConversation(username) }

    internal fun sendMessage(message: EMMessage) {
        getConversation(message.to).appendMessage(message)
    }

    internal fun recallMessage(message: EMMessage) {
        getConversation(message.to).removeMessage(message.msgId)
    }

    internal fun clear() {
        conversations.clear()
    }
}
