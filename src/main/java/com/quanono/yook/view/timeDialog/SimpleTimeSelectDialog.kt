/*
 * A two-step dialog with one DatePicker and one 24-hour TimePicker used for both the start and the
 * end. The first press of the button stores the pickers' value in start and relabels the dialog.
 * The second press reports start with the pickers' new value and dismisses. An empty start marks
 * the first step. recoverButtonState clears start to go back to it, and the pickers keep what they
 * show.
 */
package com.quanono.yook.view.timeDialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Picks a start and an end, each a day between minTime and maxTime ("yyyy-M-d") and a time of
 * day, given as "yyyy-MM-dd HH:mm". The start is picked first (opening at currentTime when it is
 * one), then the end; 确定 reports both.
 */
class SimpleTimeSelectDialog(context: Context, minTime: String, currentTime: String, maxTime: String) : Dialog(context) {
    fun interface OnDateSelectFinished {
        fun onSelectFinished(start: String, end: String)
    }

    /**
     * Used both to parse currentTime and to format each reported value.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    private var listener: OnDateSelectFinished? = null
    private var start = ""
    private val title = TextView(context).apply { gravity = Gravity.CENTER }
    private val datePicker = DatePicker(context)
    private val timePicker = TimePicker(context).apply { setIs24HourView(true) }
    private val sureButton = TextView(context).apply { gravity = Gravity.CENTER; setPadding(0, 24, 0, 24) }

    init {
        val day = SimpleDateFormat("yyyy-M-d", Locale.CHINA)
        // The "yyyy-M-d" pattern lets a month or day be written with one digit or two. The bounds
        // are in milliseconds.
        datePicker.minDate = day.parse(minTime)?.time ?: 0L
        datePicker.maxDate = day.parse(maxTime)?.time ?: Long.MAX_VALUE
        // An empty currentTime leaves both pickers at their defaults. Otherwise it must follow the
        // "yyyy-MM-dd HH:mm" pattern.
        if (currentTime.isNotEmpty()) {
            val current = Calendar.getInstance().apply { time = format.parse(currentTime)!! }
            // Calendar.MONTH counts from 0, which is what updateDate expects, so no adjustment is
            // needed.
            datePicker.updateDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH))
            timePicker.hour = current.get(Calendar.HOUR_OF_DAY)
            timePicker.minute = current.get(Calendar.MINUTE)
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(datePicker)
            addView(timePicker)
            addView(sureButton)
        })
        sureButton.setOnClickListener {
            // The end is read from the same pickers, which still show the start until the user
            // changes them. Pressing twice without changes reports equal start and end.
            if (start.isEmpty()) {
                start = value()
                title.text = "结束时间"
                sureButton.text = "确定"
            } else {
                listener?.onSelectFinished(start, value())
                dismiss()
            }
        }
        recoverButtonState()
    }

    /**
     * The seconds left over from the current time are dropped by the format, so the result has
     * minute precision.
     */
    private fun value(): String = format.format(Calendar.getInstance().apply {
        set(datePicker.year, datePicker.month, datePicker.dayOfMonth, timePicker.hour, timePicker.minute)
    }.time)

    /** Back to picking the start. */
    fun recoverButtonState() {
        // Emptying start makes the next press store a new start again.
        start = ""
        title.text = "开始时间"
        sureButton.text = "下一步"
    }

    fun setOnDateSelectFinished(listener: OnDateSelectFinished) {
        this.listener = listener
    }
}
