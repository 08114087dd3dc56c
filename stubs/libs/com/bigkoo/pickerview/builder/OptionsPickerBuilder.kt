// Stand-in for com.bigkoo.pickerview.builder.OptionsPickerBuilder (not served here).
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

/**
 * Only the button colours are kept; the real builder's other setters, such as setTitleText or
 * setCyclic, are absent.
 */
class OptionsPickerBuilder(private val context: Context, private val listener: OnOptionsSelectListener) {
    private var cancelColor: Int? = null
    private var submitColor: Int? = null

    fun setCancelColor(color: Int): OptionsPickerBuilder {
        cancelColor = color
        return this
    }

    fun setSubmitColor(color: Int): OptionsPickerBuilder {
        submitColor = color
        return this
    }

    /** Kept for the chain; the stand-in's columns have no labels. */
    fun isCenterLabel(@Suppress("UNUSED_PARAMETER") isCenterLabel: Boolean): OptionsPickerBuilder = this

    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(context, listener, submitColor, cancelColor)
}
