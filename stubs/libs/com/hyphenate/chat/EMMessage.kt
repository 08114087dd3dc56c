// Stand-in for com.hyphenate.chat.EMMessage (not served here): one chat message held in memory.
package com.hyphenate.chat

import java.util.UUID

class EMMessage private constructor(
    val body: EMMessageBody,
    val from: String,
    internal val to: String
) {
    internal val msgId: String = UUID.randomUUID().toString()
    val msgTime: Long = System.currentTimeMillis()
    var isUnread: Boolean = false

    companion object {
        /** A text message from the signed-in user to username. */
        internal fun createTxtSendMessage(content: String, username: String): EMMessage =
            EMMessage(EMTextMessageBody(content), EMClient.getInstance().currentUser ?: "", username)

        /** A text message from username to the signed-in user, unread. */
        internal fun createTxtReceiveMessage(content: String, username: String): EMMessage =
            EMMessage(EMTextMessageBody(content), username, EMClient.getInstance().currentUser ?: "").apply { isUnread = true }
    }
}
