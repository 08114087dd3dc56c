// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (not served here): a framework dialog
// with one NumberPicker per list given to setNPicker (the columns are independent). 确定 passes
// the picked indexes to the listener.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

/**
 * Shows the columns as NumberPickers in a framework AlertDialog, not in the library's own bottom
 * wheel view.
 */
class OptionsPickerView<T> internal constructor(
    context: Context,
    private val listener: OnOptionsSelectListener,
    private val submitColor: Int?,
    private val cancelColor: Int?
) {
    private val row = LinearLayout(context)
    private val pickers = ArrayList<NumberPicker>()
    private val dialog: AlertDialog

    init {
        row.gravity = Gravity.CENTER
        dialog = AlertDialog.Builder(context)
            .setView(row)
            .setPositiveButton("确定") { _, _ ->
                listener.onOptionsSelect(index(0), index(1), index(2), null)
            }
            .setNegativeButton("取消", null)
            .create()
    }

    private fun index(column: Int): Int = pickers.getOrNull(column)?.value ?: 0

    fun setNPicker(options1Items: List<T>?, options2Items: List<T>?, options3Items: List<T>?) {
        row.removeAllViews()
        pickers.clear()
        for (items in listOf(options1Items, options2Items, options3Items)) {
            if (items.isNullOrEmpty()) continue
            val picker = NumberPicker(row.context)
            picker.minValue = 0
            picker.maxValue = items.size - 1
            // Always shows toString(); the real picker shows getPickerViewText() for items that
            // implement IPickerViewData.
            picker.displayedValues = items.map { it.toString() }.toTypedArray()
            picker.wrapSelectorWheel = false
            pickers.add(picker)
            row.addView(picker)
        }
    }

    fun setSelectOptions(option1: Int) {
        pickers.firstOrNull()?.value = option1
    }

    fun show() {
        dialog.show()
        submitColor?.let { dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(it) }
        cancelColor?.let { dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(it) }
    }
}
