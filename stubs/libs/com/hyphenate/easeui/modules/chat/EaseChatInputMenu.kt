// Stand-in for com.hyphenate.easeui.modules.chat.EaseChatInputMenu (not served here): the input
// area under the messages, the primary menu (text + send) above the extend menu.
package com.hyphenate.easeui.modules.chat

import android.content.Context
import android.widget.LinearLayout

class EaseChatInputMenu internal constructor(context: Context) : LinearLayout(context) {
    val primaryMenu = EaseChatPrimaryMenu(context)
    val emojiconMenu = EaseEmojiconMenu(context)
    val chatExtendMenu: EaseChatExtendMenu? = EaseChatExtendMenu(context)

    init {
        orientation = VERTICAL
        addView(primaryMenu, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(emojiconMenu, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(chatExtendMenu, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
