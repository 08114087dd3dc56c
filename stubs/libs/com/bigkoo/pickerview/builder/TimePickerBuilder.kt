// Stand-in for com.bigkoo.pickerview.builder.TimePickerBuilder (not served here).
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView

class TimePickerBuilder(private val context: Context, private val listener: OnTimeSelectListener) {
    private var type = booleanArrayOf(true, true, true, true, true, true)

    /** Which of year, month, day, hours, minutes, seconds get a wheel. */
    fun setType(type: BooleanArray): TimePickerBuilder {
        this.type = type
        return this
    }

    fun build(): TimePickerView = TimePickerView(context, type, listener)
}
