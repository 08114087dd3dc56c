// Stand-in for the chat input's extend menu (not served here): a row of labelled icons (picture,
// camera, ...). The stand-in chat sends text only, so the items have no action.
package com.hyphenate.easeui.modules.chat

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

class EaseChatExtendMenu internal constructor(context: Context) : LinearLayout(context) {
    init {
        orientation = HORIZONTAL
    }

    fun clear() {
        removeAllViews()
    }

    fun registerMenuItem(name: String, drawableRes: Int, itemId: Int) {
        val item = TextView(context)
        item.id = itemId
        item.text = name
        item.gravity = Gravity.CENTER
        item.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, drawableRes), null, null)
        addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }
}
