// Stand-in for com.kongzue.dialog.v3.CustomDialog (not served here): a framework Dialog showing the
// given layout on a transparent window; onBind gets the inflated view when the dialog is shown.
package com.kongzue.dialog.v3

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.kongzue.dialog.util.BaseDialog

/**
 * Each show inflates the layout afresh into a new framework Dialog and calls onBind before it
 * appears. The library's alignment and full-screen settings are absent.
 */
class CustomDialog private constructor(
    private val context: AppCompatActivity,
    private val layoutId: Int,
    private val onBindView: OnBindView
) : BaseDialog() {
    private var cancelable = true

    fun interface OnBindView {
        fun onBind(dialog: CustomDialog, v: View)
    }

    fun setCancelable(cancelable: Boolean): CustomDialog {
        this.cancelable = cancelable
        dialog?.setCancelable(cancelable)
        return this
    }

    fun show(): CustomDialog {
        val view = LayoutInflater.from(context).inflate(layoutId, null, false)
        val d = Dialog(context)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setContentView(view)
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setCancelable(cancelable)
        dialog = d
        onBindView.onBind(this, view)
        d.show()
        return this
    }

    companion object {
        @JvmStatic
        fun build(context: AppCompatActivity, layoutId: Int, onBindView: OnBindView): CustomDialog =
            CustomDialog(context, layoutId, onBindView)
    }
}
