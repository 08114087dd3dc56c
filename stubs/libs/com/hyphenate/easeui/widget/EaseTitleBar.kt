// Stand-in for com.hyphenate.easeui.widget.EaseTitleBar (not served here): a bar with a back arrow
// and a centred title (plain attribute titleBarTitle in layouts). Tapping the arrow calls the
// OnBackPressListener.
package com.hyphenate.easeui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * Only a titleBarTitle attribute with no namespace sets the title. The EaseUI bar reads
 * titleBarTitle and its other styling attributes from the app namespace, so app:titleBarTitle is
 * ignored here.
 */
class EaseTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun interface OnBackPressListener {
        fun onBackPress(view: View?)
    }

    private val backView = ImageView(context)
    private val titleView = TextView(context)
    private var backListener: OnBackPressListener? = null

    var title: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    init {
        val padding = (12 * resources.displayMetrics.density).toInt()
        backView.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        backView.setPadding(padding, 0, padding, 0)
        titleView.gravity = Gravity.CENTER
        titleView.isSingleLine = true
        titleView.textSize = 18f
        addView(backView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        if (attrs != null) {
            for (i in 0 until attrs.attributeCount) {
                if (attrs.getAttributeName(i) == "titleBarTitle" && attrs.getAttributeNamespace(i).isNullOrEmpty()) {
                    val id = attrs.getAttributeResourceValue(i, 0)
                    titleView.text = if (id != 0) context.getText(id) else attrs.getAttributeValue(i)
                }
            }
        }
        backView.setOnClickListener { backListener?.onBackPress(it) }
    }

    fun setOnBackPressListener(listener: OnBackPressListener) {
        backListener = listener
    }
}
