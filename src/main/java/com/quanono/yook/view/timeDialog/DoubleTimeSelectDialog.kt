/*
 * A two-step dialog with two identical pickers: TimePickers in 24-hour mode when timeOnly is set,
 * DatePickers otherwise. showPicker shows one picker and sets the title and the button label. On
 * the first step the button moves to the second step. On the second step it reports both pickers'
 * values as text and dismisses. recoverButtonState returns to the first step and leaves both
 * pickers' values as they are.
 */
package com.quanono.yook.view.timeDialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Picks a start and an end: times of day ("HH:mm") when timeOnly, else dates ("yyyy-MM-dd") no
 * earlier than minDate. The start is picked first, then the end; 确定 reports both.
 */
class DoubleTimeSelectDialog(context: Context, minDate: String, private val timeOnly: Boolean) : Dialog(context) {
    interface OnDateSelectFinished {
        fun onSelectFinished(start: String?, end: String?)
    }

    private var listener: OnDateSelectFinished? = null
    private val title = TextView(context).apply { gravity = Gravity.CENTER }
    private val pickers: List<View>
    private val sureButton = TextView(context).apply { text = "确定"; gravity = Gravity.CENTER; setPadding(0, 24, 0, 24) }

    init {
        // minDate is read as "yyyy-MM-dd" and becomes the lower bound in milliseconds for both
        // DatePickers. It is parsed even in time-only mode, where it is not applied.
        val min = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(minDate)?.time ?: 0L
        pickers = List(2) {
            if (timeOnly) TimePicker(context).apply { setIs24HourView(true) }
            else DatePicker(context).apply { this.minDate = min }
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            pickers.forEach { addView(it) }
            addView(sureButton)
        })
        sureButton.setOnClickListener {
            // The second picker's visibility marks the step: while that picker is hidden, a press
            // moves on instead of finishing.
            if (pickers[1].visibility != View.VISIBLE) showPicker(1)
            else {
                listener?.onSelectFinished(value(pickers[0]), value(pickers[1]))
                dismiss()
            }
        }
        // Starting on step 0 sets the first title and the "下一步" label.
        recoverButtonState()
    }

    private fun value(picker: View): String = if (picker is TimePicker) {
        // Zero-padded, so hour 9 and minute 5 become "09:05".
        String.format(Locale.CHINA, "%02d:%02d", picker.hour, picker.minute)
    } else {
        val date = picker as DatePicker
        // DatePicker months count from 0, as Calendar's do, so they pass through unchanged; month
        // 0 prints as "01".
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().apply { set(date.year, date.month, date.dayOfMonth) }.time)
    }

    private fun showPicker(index: Int) {
        // Exactly one picker is visible; the other is GONE, so it takes no space.
        pickers.forEachIndexed { i, picker -> picker.visibility = if (i == index) View.VISIBLE else View.GONE }
        title.text = if (index == 0) "开始时间" else "结束时间"
        sureButton.text = if (index == 0) "下一步" else "确定"
    }

    /** Back to picking the start. */
    fun recoverButtonState() = showPicker(0)

    fun setOnDateSelectFinished(listener: OnDateSelectFinished) {
        this.listener = listener
    }
}
