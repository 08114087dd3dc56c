// Stand-in for com.hyphenate.chat.EMMessageBody (not served here): the content of a message.
package com.hyphenate.chat

abstract class EMMessageBody
