/*
 * Callbacks for sharing a link or a bitmap to a user or a circle.
 */
package com.quanono.yook.utils.share

import android.graphics.Bitmap

interface OnShareListener {
    fun onShareLinkToUser()
    fun onShareLinkToCircle()
    fun onShareImageToUser(mBitmap: Bitmap)
    fun onShareImageToCircle(mBitmap: Bitmap)
}
