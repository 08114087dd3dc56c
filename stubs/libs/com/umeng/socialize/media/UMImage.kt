// Stand-in for com.umeng.socialize.media.UMImage (not served here): an image to share, from a
// drawable resource or a bitmap.
package com.umeng.socialize.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

class UMImage private constructor(private val bitmap: Bitmap?) {
    constructor(context: Context, resId: Int) : this(BitmapFactory.decodeResource(context.resources, resId))
    constructor(@Suppress("UNUSED_PARAMETER") context: Context, bitmap: Bitmap) : this(bitmap as Bitmap?)
}
