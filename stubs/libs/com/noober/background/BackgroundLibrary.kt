// Stand-in for com.noober.background.BackgroundLibrary (not served here): inject puts a layout
// factory on the activity's inflater that gives any inflated view carrying bl_* attributes a
// background built by DrawableCreator. AppCompat widget substitution still happens (the factory
// asks the activity's AppCompat delegate first). The attributes are plain, without a namespace:
// bl_corners_radius, bl_stroke_width (dimensions, e.g. "4dp" or @dimen/..), bl_solid_color,
// bl_stroke_color, bl_pressed_solid_color (colours, e.g. "#FF0000" or @color/..).
package com.noober.background

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.LayoutInflaterCompat
import com.noober.background.drawable.DrawableCreator

object BackgroundLibrary {

    @JvmStatic
    fun inject(context: Context) {
        val inflater = LayoutInflater.from(context)
        if (inflater.factory2 == null) {
            LayoutInflaterCompat.setFactory2(inflater, Factory(context as? AppCompatActivity))
        }
    }

    /** The background the bl_* attributes in attrs describe, or null when there are none. */
    internal fun backgroundFrom(context: Context, attrs: AttributeSet): Drawable? {
        // Only these five attributes are read; the real library also handles gradient, ripple,
        // shape and many other bl_* attributes, which this stub ignores.
        val radius = dimension(context, attrs, "bl_corners_radius")
        val solid = color(context, attrs, "bl_solid_color")
        val pressed = color(context, attrs, "bl_pressed_solid_color")
        val strokeColor = color(context, attrs, "bl_stroke_color")
        val strokeWidth = dimension(context, attrs, "bl_stroke_width")
        if (radius == null && solid == null && pressed == null && strokeColor == null && strokeWidth == null) return null
        val builder = DrawableCreator.Builder()
        radius?.let { builder.setCornersRadius(it) }
        solid?.let { builder.setSolidColor(it) }
        pressed?.let { builder.setPressedSolidColor(it) }
        strokeColor?.let { builder.setStrokeColor(it) }
        strokeWidth?.let { builder.setStrokeWidth(it) }
        return builder.build()
    }

    private fun index(attrs: AttributeSet, name: String): Int {
        for (i in 0 until attrs.attributeCount) {
            // Only attributes with no namespace match, so attributes written as
            // app:bl_corners_radius, the form the real library declares and expects, are never
            // found by this stub.
            if (attrs.getAttributeName(i) == name && attrs.getAttributeNamespace(i).isNullOrEmpty()) return i
        }
        return -1
    }

    private fun color(context: Context, attrs: AttributeSet, name: String): Int? {
        val i = index(attrs, name)
        if (i < 0) return null
        val id = attrs.getAttributeResourceValue(i, 0)
        return if (id != 0) ContextCompat.getColor(context, id) else attrs.getAttributeIntValue(i, 0)
    }

    private fun dimension(context: Context, attrs: AttributeSet, name: String): Float? {
        val i = index(attrs, name)
        if (i < 0) return null
        val id = attrs.getAttributeResourceValue(i, 0)
        if (id != 0) return context.resources.getDimension(id)
        val match = Regex("""\s*(-?[0-9.]+)\s*([a-z]*)\s*""").matchEntire(attrs.getAttributeValue(i)) ?: return null
        val unit = when (match.groupValues[2]) {
            "dp", "dip" -> TypedValue.COMPLEX_UNIT_DIP
            "sp" -> TypedValue.COMPLEX_UNIT_SP
            else -> TypedValue.COMPLEX_UNIT_PX
        }
        return TypedValue.applyDimension(unit, match.groupValues[1].toFloat(), context.resources.displayMetrics)
    }

    private class Factory(private val activity: AppCompatActivity?) : LayoutInflater.Factory2 {

        override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
            val compat = activity?.delegate?.createView(parent, name, context, attrs)
            val background = backgroundFrom(context, attrs) ?: return compat
            val view = compat ?: create(name, context, attrs) ?: return null
            view.background = background
            return view
        }

        override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? =
            onCreateView(null, name, context, attrs)

        private fun create(name: String, context: Context, attrs: AttributeSet): View? {
            val inflater = LayoutInflater.from(context)
            val prefixes = if (name.contains('.')) listOf(null) else listOf("android.widget.", "android.view.", "android.webkit.")
            for (prefix in prefixes) {
                try {
                    return inflater.createView(context, name, prefix, attrs)
                } catch (e: ClassNotFoundException) {
                    // try the next package
                }
            }
            return null
        }
    }
}
