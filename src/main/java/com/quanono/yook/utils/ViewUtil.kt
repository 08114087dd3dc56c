package com.quanono.yook.utils

import android.view.View
import android.view.ViewTreeObserver

object ViewUtil {
    /**
     * Hands the view's width and height (px) to onLength once it has been laid out.
     */
    fun getViewLength(view: View, onLength: (width: Int, height: Int) -> Unit) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                onLength(view.width, view.height)
            }
        })
    }
}
