package com.quanono.yook.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Shows and hides the soft keyboard.
 */
object KeyboardHelper {
    private fun manager(view: View) =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * show true focuses the view and opens the keyboard on it; false closes the keyboard.
     */
    fun showKeyboard(view: View, show: Boolean) {
        if (show) {
            view.requestFocus()
            manager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        } else {
            hideKeyboard(view)
        }
    }

    fun hideKeyboard(view: View) {
        manager(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * On a touch down outside the focused EditText and outside the given views, closes the
     * keyboard and clears the focus.
     */
    fun hideInputWhenTouchOtherView(activity: Activity, ev: MotionEvent, views: Array<View>) {
        if (ev.action != MotionEvent.ACTION_DOWN) return
        val focused = activity.currentFocus as? EditText ?: return
        if ((views + focused).any { isTouchInView(it, ev) }) return
        hideKeyboard(focused)
        focused.clearFocus()
    }

    private fun isTouchInView(view: View, ev: MotionEvent): Boolean {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        return rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
    }
}
