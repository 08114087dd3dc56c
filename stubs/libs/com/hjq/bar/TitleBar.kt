// Stand-in for com.hjq.bar.TitleBar (not served here): a bar with a left view, a centred title and
// a right view (all TextViews, icons as compound drawables) and an optional bottom line. Layouts
// set it up with plain (namespace-less) attributes: title, leftTitle, rightTitle, leftIcon,
// rightIcon, backButton (false hides the style's back icon).
package com.hjq.bar

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), View.OnClickListener {

    val leftView: TextView = TextView(context)
    private val titleView: TextView = TextView(context)
    val rightView: TextView = TextView(context)
    private val lineView = View(context)
    private var listener: OnTitleBarListener? = null

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    init {
        val padding = (12 * resources.displayMetrics.density).toInt()
        leftView.gravity = Gravity.CENTER_VERTICAL
        rightView.gravity = Gravity.CENTER_VERTICAL
        titleView.gravity = Gravity.CENTER
        titleView.isSingleLine = true
        for (child in listOf(leftView, rightView)) {
            child.setPadding(padding, 0, padding, 0)
            child.compoundDrawablePadding = padding / 2
        }
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
        addView(lineView, LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM))
        lineView.visibility = View.GONE

        // With no style installed, this stub gives the bar no background, height or back icon,
        // unlike the library, which falls back to its own default light style.
        style?.let { s ->
            background = s.background
            minimumHeight = s.titleBarHeight
            titleView.setTextColor(s.titleColor)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, s.titleSize)
            for (child in listOf(leftView, rightView)) {
                child.setTextColor(s.childColor)
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, s.childSize)
            }
            s.lineDrawable?.let {
                lineView.background = it
                lineView.visibility = View.VISIBLE
            }
        }

        titleView.text = text(attrs, "title")
        leftView.text = text(attrs, "leftTitle")
        rightView.text = text(attrs, "rightTitle")
        val leftIcon = resourceId(attrs, "leftIcon")
        if (leftIcon != 0) {
            setLeftIcon(leftIcon)
        } else if (leftView.text.isNullOrEmpty() && bool(attrs, "backButton", true)) {
            leftView.setCompoundDrawablesWithIntrinsicBounds(style?.backIcon, null, null, null)
        }
        val rightIcon = resourceId(attrs, "rightIcon")
        if (rightIcon != 0) setRightIcon(rightIcon)

        leftView.setOnClickListener(this)
        titleView.setOnClickListener(this)
        rightView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val l = listener ?: return
        when (v) {
            leftView -> l.onLeftClick(v)
            titleView -> l.onTitleClick(v)
            rightView -> l.onRightClick(v)
        }
    }

    fun setOnTitleBarListener(listener: OnTitleBarListener): TitleBar {
        this.listener = listener
        return this
    }

    private fun setLeftIcon(id: Int) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, id), null, null, null)
    }

    fun setRightIcon(id: Int): TitleBar {
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, id), null)
        return this
    }

    private fun index(attrs: AttributeSet?, name: String): Int {
        if (attrs == null) return -1
        for (i in 0 until attrs.attributeCount) {
            // Only attributes without a namespace match here, so app:title and the like are
            // ignored; the library reads these attributes through its own styleable declarations
            // in the app namespace.
            if (attrs.getAttributeName(i) == name && attrs.getAttributeNamespace(i).isNullOrEmpty()) return i
        }
        return -1
    }

    private fun resourceId(attrs: AttributeSet?, name: String): Int {
        val i = index(attrs, name)
        return if (i < 0) 0 else attrs!!.getAttributeResourceValue(i, 0)
    }

    private fun text(attrs: AttributeSet?, name: String): CharSequence? {
        val i = index(attrs, name)
        if (i < 0) return null
        val id = attrs!!.getAttributeResourceValue(i, 0)
        return if (id != 0) context.getText(id) else attrs.getAttributeValue(i)
    }

    private fun bool(attrs: AttributeSet?, name: String, default: Boolean): Boolean {
        val i = index(attrs, name)
        return if (i < 0) default else attrs!!.getAttributeBooleanValue(i, default)
    }

    companion object {
        private var style: ITitleBarStyle? = null

        @JvmStatic
        fun initStyle(style: ITitleBarStyle) {
            this.style = style
        }
    }
}
