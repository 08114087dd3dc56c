// Stand-in for com.kongzue.dialog.util.BaseDialog (not served here): what every DialogV3 dialog
// shares, a real android Dialog that doDismiss closes.
package com.kongzue.dialog.util

import android.app.Dialog

abstract class BaseDialog {
    internal var dialog: Dialog? = null

    fun doDismiss() {
        dialog?.let { if (it.isShowing) it.dismiss() }
    }
}
