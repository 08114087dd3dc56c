// Stand-in for com.bigkoo.pickerview.view.TimePickerView (not served here): a framework dialog with
// a NumberPicker per field that setType turned on (years 1900-2100), starting at the current
// time. 确定 passes the picked date to the listener; fields without a wheel keep the current time.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

/**
 * Shows the wheels as NumberPickers in a framework AlertDialog, not in the library's own bottom
 * wheel view.
 */
class TimePickerView internal constructor(
    context: Context,
    type: BooleanArray,
    private val listener: OnTimeSelectListener
) {
    private val calendar: Calendar = Calendar.getInstance()
    private val fields = intArrayOf(
        Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
        Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND
    )
    private val pickers = arrayOfNulls<NumberPicker>(6)
    private val dialog: AlertDialog

    init {
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER
        for (i in fields.indices) {
            // A shorter type array just leaves out the missing wheels here; the real picker throws
            // IllegalArgumentException unless the array has exactly six entries.
            if (i >= type.size || !type[i]) continue
            val picker = NumberPicker(context)
            picker.minValue = when (i) { 0 -> 1900; 2 -> 1; else -> 0 }
            picker.maxValue = when (i) { 0 -> 2100; 1 -> 11; 3 -> 23; 4, 5 -> 59; else -> 31 }
            if (i == 1) picker.setFormatter { (it + 1).toString() }
            picker.value = calendar.get(fields[i])
            picker.setOnValueChangedListener { _, _, _ -> fitDays() }
            pickers[i] = picker
            row.addView(picker)
        }
        fitDays()
        dialog = AlertDialog.Builder(context)
            .setView(row)
            .setPositiveButton("确定") { _, _ -> listener.onTimeSelect(picked(), null) }
            .setNegativeButton("取消", null)
            .create()
    }

    private fun picked(): java.util.Date {
        val result = calendar.clone() as Calendar
        result.set(Calendar.DAY_OF_MONTH, 1)
        for (i in fields.indices) {
            if (i != 2) pickers[i]?.let { result.set(fields[i], it.value) }
        }
        val day = pickers[2]?.value ?: calendar.get(Calendar.DAY_OF_MONTH)
        result.set(Calendar.DAY_OF_MONTH, minOf(day, result.getActualMaximum(Calendar.DAY_OF_MONTH)))
        return result.time
    }

    /** Keeps the day wheel within the picked month. */
    private fun fitDays() {
        val days = pickers[2] ?: return
        val month = Calendar.getInstance()
        month.clear()
        month.set(pickers[0]?.value ?: calendar.get(Calendar.YEAR), pickers[1]?.value ?: calendar.get(Calendar.MONTH), 1)
        days.maxValue = month.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    fun show() {
        dialog.show()
    }
}
