package com.quanono.yook.utils

import android.widget.EditText

object EditTextMoneyUtil {
    /**
     * Trims a money input in place to at most integerDigits before the point and decimalDigits
     * after it; a leading point becomes "0.". Leaves the text alone when it already fits.
     */
    fun keepTwoDecimals(editText: EditText, integerDigits: Int, decimalDigits: Int) {
        val text = editText.text.toString()
        var fixed = if (text.startsWith(".")) "0$text" else text
        val dot = fixed.indexOf('.')
        val integer = if (dot < 0) fixed else fixed.substring(0, dot)
        fixed = integer.take(integerDigits) + if (dot < 0) "" else "." + fixed.substring(dot + 1).take(decimalDigits)
        if (fixed != text) {
            editText.setText(fixed)
            editText.setSelection(fixed.length)
        }
    }
}
