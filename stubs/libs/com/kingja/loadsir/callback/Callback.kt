// Stand-in for com.kingja.loadsir.callback.Callback (not served here): one state page (loading,
// empty, error, ...) given by the layout its subclass returns from onCreateView.
package com.kingja.loadsir.callback

import android.view.View

abstract class Callback {
    protected abstract fun onCreateView(): Int

    internal fun layoutId(): Int = onCreateView()

    /** Told when the user taps a state page. */
    fun interface OnReloadListener {
        fun onReload(v: View?)
    }
}
