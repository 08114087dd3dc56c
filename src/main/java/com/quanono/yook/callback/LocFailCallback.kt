/*
 * A separate LoadSir callback type showing the same view_empty layout as EmptyCallback.
 */
package com.quanono.yook.callback

import com.kingja.loadsir.callback.Callback
import com.quanono.yook.R

class LocFailCallback : Callback() {
    override fun onCreateView() = R.layout.view_empty
}
