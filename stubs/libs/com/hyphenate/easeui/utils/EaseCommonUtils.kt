// Stand-in for com.hyphenate.easeui.utils.EaseCommonUtils (not served here): unit conversion.
package com.hyphenate.easeui.utils

import android.content.Context
import android.util.TypedValue

object EaseCommonUtils {
    @JvmStatic
    fun sp2px(context: Context, value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.resources.displayMetrics)
}
