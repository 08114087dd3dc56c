// Stand-in for com.aitangba.pickdatetime.DatePickDialog (not served here): a framework dialog with
// a NumberPicker for each field named in setTypes (1 year, 2 month, 4 day, 8 hour, 16 minute),
// starting at the current date. 确定 passes the picked date, kept between the start and end
// dates, to the OnSureListener; fields without a wheel keep the current date's value.
package com.aitangba.pickdatetime

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.util.Calendar
import java.util.Date

class DatePickDialog private constructor() {

    class Builder {
        private var types = intArrayOf(1, 2, 4, 8, 16)
        private var current: Date = Date()
        private var start: Date? = null
        private var end: Date? = null
        private var listener: OnSureListener? = null

        fun setTypes(vararg types: Int): Builder {
            this.types = types
            return this
        }

        fun setCurrentDate(date: Date): Builder {
            current = date
            return this
        }

        fun setStartDate(date: Date): Builder {
            start = date
            return this
        }

        fun setEndDate(date: Date): Builder {
            end = date
            return this
        }

        fun setOnSureListener(listener: OnSureListener): Builder {
            this.listener = listener
            return this
        }

        fun show(context: Context) {
            val calendar = Calendar.getInstance()
            calendar.time = current
            val firstYear = start?.let { year(it) } ?: 1900
            val lastYear = end?.let { year(it) } ?: 2100
            val fields = listOf(
                1 to Calendar.YEAR, 2 to Calendar.MONTH, 4 to Calendar.DAY_OF_MONTH,
                8 to Calendar.HOUR_OF_DAY, 16 to Calendar.MINUTE
            )
            val row = LinearLayout(context)
            row.gravity = Gravity.CENTER
            val pickers = LinkedHashMap<Int, NumberPicker>()
            for ((flag, field) in fields) {
                if (flag !in types) continue
                val picker = NumberPicker(context)
                when (field) {
                    Calendar.YEAR -> { picker.minValue = firstYear; picker.maxValue = lastYear }
                    Calendar.MONTH -> { picker.minValue = 0; picker.maxValue = 11; picker.setFormatter { (it + 1).toString() } }
                    Calendar.DAY_OF_MONTH -> { picker.minValue = 1; picker.maxValue = 31 }
                    Calendar.HOUR_OF_DAY -> { picker.minValue = 0; picker.maxValue = 23 }
                    else -> { picker.minValue = 0; picker.maxValue = 59 }
                }
                picker.value = calendar.get(field)
                pickers[field] = picker
                row.addView(picker)
            }
            AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton("确定") { _, _ ->
                    val picked = calendar.clone() as Calendar
                    val day = pickers[Calendar.DAY_OF_MONTH]?.value ?: picked.get(Calendar.DAY_OF_MONTH)
                    picked.set(Calendar.DAY_OF_MONTH, 1)
                    for ((field, picker) in pickers) if (field != Calendar.DAY_OF_MONTH) picked.set(field, picker.value)
                    picked.set(Calendar.DAY_OF_MONTH, minOf(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)))
                    var date = picked.time
                    start?.let { if (date.before(it)) date = it }
                    end?.let { if (date.after(it)) date = it }
                    listener?.onSure(date)
                }
                .setNegativeButton("取消", null)
                .show()
        }

        private fun year(date: Date): Int = Calendar.getInstance().apply { time = date }.get(Calendar.YEAR)
    }
}
