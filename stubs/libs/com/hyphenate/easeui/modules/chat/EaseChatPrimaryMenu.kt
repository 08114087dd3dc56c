// Stand-in for the chat input's primary menu (not served here): a text field and a send button.
package com.hyphenate.easeui.modules.chat

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

class EaseChatPrimaryMenu internal constructor(context: Context) : LinearLayout(context) {
    val editText: EditText = EditText(context)
    internal val sendButton: Button = Button(context)

    init {
        orientation = HORIZONTAL
        sendButton.text = "发送"
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(sendButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
}
