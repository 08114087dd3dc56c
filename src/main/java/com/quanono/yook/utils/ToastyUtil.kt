/*
 * Shows a toast through Toasty with the context supplied by RxTool. Each method maps to one Toasty
 * style: normal, info, success, warning or error.
 */
package com.quanono.yook.utils

import com.vondear.rxtool.RxTool

import es.dmoral.toasty.Toasty

object ToastyUtil {

    fun show(msg: String) {
        Toasty.normal(RxTool.getContext(), msg).show()
    }

    fun showInfo(msg: String) {
        Toasty.info(RxTool.getContext(), msg).show()
    }

    fun showSuccess(msg: String) {
        Toasty.success(RxTool.getContext(), msg).show()
    }

    fun showWarn(msg: String) {
        Toasty.warning(RxTool.getContext(), msg).show()
    }

    fun showError(msg: String) {
        Toasty.error(RxTool.getContext(), msg).show()
    }

}
