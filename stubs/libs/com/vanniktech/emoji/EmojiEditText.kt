// Stand-in for com.vanniktech.emoji.EmojiEditText (not served here): an AppCompat edit text; emoji
// are drawn by the system font.
package com.vanniktech.emoji

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class EmojiEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs)
