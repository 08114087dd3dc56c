// Stand-in for com.vanniktech.emoji.EmojiTextView (not served here): an AppCompat text view; emoji
// are drawn by the system font.
package com.vanniktech.emoji

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class EmojiTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
