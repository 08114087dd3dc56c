// Stand-in for com.kongzue.dialog.v3.WaitDialog (not served here): a non-cancelable dialog with a
// spinner and a message. Only one is up at a time; the static dismiss() closes it.
package com.kongzue.dialog.v3

import android.app.Dialog
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.kongzue.dialog.util.BaseDialog

class WaitDialog private constructor() : BaseDialog() {

    companion object {
        private var current: WaitDialog? = null

        @JvmStatic
        fun show(context: AppCompatActivity, message: CharSequence): WaitDialog {
            dismiss()
            val padding = (24 * context.resources.displayMetrics.density).toInt()
            val content = LinearLayout(context)
            content.orientation = LinearLayout.VERTICAL
            content.gravity = Gravity.CENTER
            content.setPadding(padding, padding, padding, padding)
            content.addView(ProgressBar(context))
            content.addView(TextView(context).apply { text = message; gravity = Gravity.CENTER })
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(content)
            dialog.setCancelable(false)
            dialog.show()
            val result = WaitDialog()
            result.dialog = dialog
            current = result
            return result
        }

        @JvmStatic
        fun dismiss() {
            current?.doDismiss()
            current = null
        }
    }
}
