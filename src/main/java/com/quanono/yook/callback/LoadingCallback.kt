/*
 * A LoadSir state whose view is inflated from view_loading.
 */
package com.quanono.yook.callback

import com.kingja.loadsir.callback.Callback
import com.quanono.yook.R

class LoadingCallback : Callback() {
    override fun onCreateView() = R.layout.view_loading
}
