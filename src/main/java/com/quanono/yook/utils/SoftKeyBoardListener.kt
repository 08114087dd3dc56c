/*
 * Checks the visible frame height on every global layout of the decor view and compares it with
 * the last height kept. A drop or rise of more than 200 px counts as the keyboard opening or
 * closing. The listener is optional and can be set at any time.
 */
package com.quanono.yook.utils

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Tells when the soft keyboard opens or closes on an activity, from the change of its window's
 * visible height.
 */
class SoftKeyBoardListener(activity: Activity) {
    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)

        fun keyBoardHide(height: Int)
    }

    private val root = activity.window.decorView
    private var visibleHeight = 0
    private var listener: OnSoftKeyBoardChangeListener? = null

    init {
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            root.getWindowVisibleDisplayFrame(rect)
            val height = rect.height()
            when {
                // The first layout only records the base height and reports nothing.
                visibleHeight == 0 -> visibleHeight = height
                // For example, a fall from 1800 to 1100 reports a 700 px keyboard. A change of 200
                // or less is ignored, and the kept height stays as it was.
                visibleHeight - height > 200 -> {
                    listener?.keyBoardShow(visibleHeight - height)
                    visibleHeight = height
                }
                height - visibleHeight > 200 -> {
                    listener?.keyBoardHide(height - visibleHeight)
                    visibleHeight = height
                }
            }
        })
    }

    fun setOnSoftKeyBoardChangeListener(listener: OnSoftKeyBoardChangeListener) {
        this.listener = listener
    }
}
