// Stand-in for me.jessyan.autosize.AutoSizeCompat (not served here): density adaptation is left to
// the system, so the resources keep their own metrics.
package me.jessyan.autosize

import android.content.res.Resources

object AutoSizeCompat {
    @JvmStatic
    fun autoConvertDensityOfGlobal(@Suppress("UNUSED_PARAMETER") resources: Resources) {
    }
}
