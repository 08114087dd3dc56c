// Stand-in for com.hyphenate.chat.EMMessage (not served here): one chat message held in memory.
package com.hyphenate.chat

import java.util.UUID

class EMMessage private constructor(
    val body: EMMessageBody,
    internal val from: String,
    internal val to: String
) {
    internal val msgId: String = UUID.randomUUID().toString()
    internal val msgTime: Long = System.currentTimeMillis()

    companion object {
        /** A text message from the signed-in user to username. */
        internal fun createTxtSendMessage(content: String, username: String): EMMessage =
            EMMessage(EMTextMessageBody(content), EMClient.getInstance().currentUser ?: "", username)
    }
}
