// Stand-in for me.jessyan.autosize.AutoSize (not served here): screen-density adaptation is left
// to the system, so start-up has nothing to set up.
package me.jessyan.autosize

import android.content.Context

object AutoSize {
    @JvmStatic
    fun initCompatMultiProcess(@Suppress("UNUSED_PARAMETER") context: Context) {
    }
}
