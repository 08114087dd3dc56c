// Stand-in for com.noober.background.view.BLTextView (not served here): an AppCompat text view
// that takes its background from its bl_* attributes (see BackgroundLibrary), also when inflated
// without BackgroundLibrary.inject.
package com.noober.background.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.noober.background.BackgroundLibrary

class BLTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        if (attrs != null) BackgroundLibrary.backgroundFrom(context, attrs)?.let { background = it }
    }
}
