// Stand-in for com.kongzue.dialog.v3.InputDialog (not served here): a framework AlertDialog with a
// title, a message, a text field and OK/cancel buttons. The OK listener gets the typed text and
// returning true keeps the dialog open.
package com.kongzue.dialog.v3

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.InputFilter
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.util.InputInfo

class InputDialog private constructor(private val editText: EditText) : BaseDialog() {
    private var okListener: OnInputDialogButtonClickListener? = null

    fun setOkButton(listener: OnInputDialogButtonClickListener): InputDialog {
        okListener = listener
        return this
    }

    fun setInputInfo(inputInfo: InputInfo): InputDialog {
        if (inputInfo.inputType != 0) editText.inputType = inputInfo.inputType
        if (inputInfo.maxLength > 0) editText.filters = arrayOf(InputFilter.LengthFilter(inputInfo.maxLength))
        return this
    }

    companion object {
        @JvmStatic
        fun show(
            context: AppCompatActivity,
            title: CharSequence,
            message: CharSequence,
            okButton: CharSequence,
            cancelButton: CharSequence
        ): InputDialog {
            val editText = EditText(context)
            editText.isSingleLine = true
            val result = InputDialog(editText)
            val builder = AlertDialog.Builder(context, DialogSettings.alertTheme)
                .setTitle(title)
                .setMessage(message)
                .setView(editText)
                .setPositiveButton(okButton, null)
            if (cancelButton.isNotEmpty()) builder.setNegativeButton(cancelButton, null)
            val dialog = builder.show()
            result.dialog = dialog
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { v ->
                if (result.okListener?.onClick(result, v, editText.text.toString()) != true) result.doDismiss()
            }
            return result
        }
    }
}
