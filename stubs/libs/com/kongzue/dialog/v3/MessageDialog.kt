// Stand-in for com.kongzue.dialog.v3.MessageDialog (not served here): a framework AlertDialog with
// a title, a message, an OK button and, unless its text is empty, a cancel button. show() shows it
// at once; the OK listener returning true keeps it open.
package com.kongzue.dialog.v3

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.util.DialogSettings

class MessageDialog private constructor() : BaseDialog() {
    private var okListener: OnDialogButtonClickListener? = null

    fun setOkButton(listener: OnDialogButtonClickListener): MessageDialog {
        okListener = listener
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
        ): MessageDialog {
            val result = MessageDialog()
            val builder = AlertDialog.Builder(context, DialogSettings.alertTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButton, null)
            if (cancelButton.isNotEmpty()) builder.setNegativeButton(cancelButton, null)
            val dialog = builder.show()
            result.dialog = dialog
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { v ->
                if (result.okListener?.onClick(result, v) != true) result.doDismiss()
            }
            return result
        }
    }
}
