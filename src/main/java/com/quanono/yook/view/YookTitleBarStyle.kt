/*
 * Gives the title bar library the look that ITitleBarStyle asks for, reading colours and the back
 * icon from app resources on each call. Sizes come from px, which turns sp or dp into pixels with
 * the context's display metrics.
 */
package com.quanono.yook.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.hjq.bar.ITitleBarStyle
import com.quanono.yook.R

/**
 * The app's title bar look: white bar, dark title, the back arrow on the left, a thin line below.
 */
class YookTitleBarStyle(private val context: Context) : ITitleBarStyle {
    private fun px(unit: Int, value: Float) = TypedValue.applyDimension(unit, value, context.resources.displayMetrics)

    override fun getBackground(): Drawable = ColorDrawable(ContextCompat.getColor(context, R.color.white))

    override fun getBackIcon(): Drawable? = ContextCompat.getDrawable(context, R.mipmap.ic_back)

    override fun getTitleColor(): Int = ContextCompat.getColor(context, R.color.main_text)

    /**
     * sp follows the font scale as well as the density, so 17 sp is 51 px at density 3 with scale
     * 1.0.
     */
    override fun getTitleSize(): Float = px(TypedValue.COMPLEX_UNIT_SP, 17f)

    override fun getChildColor(): Int = ContextCompat.getColor(context, R.color.main_text)

    override fun getChildSize(): Float = px(TypedValue.COMPLEX_UNIT_SP, 14f)

    /**
     * toInt drops any fraction; 48 dp at density 2.625 gives exactly 126 px.
     */
    override fun getTitleBarHeight(): Int = px(TypedValue.COMPLEX_UNIT_DIP, 48f).toInt()

    override fun getLineDrawable(): Drawable? = ColorDrawable(ContextCompat.getColor(context, R.color.background))
}
