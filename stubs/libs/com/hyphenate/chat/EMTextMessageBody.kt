// Stand-in for com.hyphenate.chat.EMTextMessageBody (not served here): a text message's content.
package com.hyphenate.chat

class EMTextMessageBody(val message: String) : EMMessageBody()
