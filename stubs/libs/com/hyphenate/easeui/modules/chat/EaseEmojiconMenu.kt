// Stand-in for the chat input's emoji panel (not served here): emoji are typed with the keyboard,
// so the panel stays empty and hidden.
package com.hyphenate.easeui.modules.chat

import android.content.Context
import android.widget.FrameLayout

class EaseEmojiconMenu internal constructor(context: Context) : FrameLayout(context) {
    init {
        visibility = GONE
    }
}
