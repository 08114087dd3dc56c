/*
 * A row of a minus button, a numeric EditText and a plus button, holding an amount of at least 1.
 * The buttons go through setAmount, which writes the text and reports to the listener. Typing goes
 * through the TextWatcher, which accepts a number of 1 or more that differs from the current
 * amount and reports it.
 */
package com.quanono.yook.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * An amount of at least 1: minus, the number (editable), plus. Each change is reported.
 */
class CountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun interface OnAmountChangeListener {
        fun onAmountChange(view: View?, amount: Int)
    }

    private var amount = 1
    private var listener: OnAmountChangeListener? = null
    private val countEt = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        gravity = Gravity.CENTER
        setText("1")
        minEms = 2
    }

    val countEtIsFocused: Boolean get() = countEt.isFocused

    init {
        gravity = Gravity.CENTER_VERTICAL
        // At amount 1 this asks for 0, which setAmount ignores.
        addView(button("-") { setAmount(amount - 1) })
        addView(countEt)
        addView(button("+") { setAmount(amount + 1) })
        countEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val value = s.toString().toIntOrNull() ?: return
                // The value != amount test drops the echo when setAmount's own setText fires this
                // watcher. setAmount has already stored the new amount, so nothing is reported
                // twice. Typing 0 or clearing the field leaves the amount unchanged.
                if (value >= 1 && value != amount) {
                    amount = value
                    listener?.onAmountChange(this@CountView, amount)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun button(text: String, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        // 32 dp in pixels, for example 64 px at density 2.
        minWidth = (32 * resources.displayMetrics.density).toInt()
        setOnClickListener { onClick() }
    }

    fun setAmount(value: Int) {
        if (value < 1) return
        amount = value
        countEt.setText(value.toString())
        // Reports even when the value equals the current amount, so calling setAmount(3) twice
        // reports twice.
        listener?.onAmountChange(this, amount)
    }

    fun setOnAmountChangeListener(listener: OnAmountChangeListener) {
        this.listener = listener
    }

    fun clearEtFocus() = countEt.clearFocus()
}
