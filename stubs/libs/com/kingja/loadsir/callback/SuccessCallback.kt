// Stand-in for com.kingja.loadsir.callback.SuccessCallback (not served here): the state that shows
// the registered view itself.
package com.kingja.loadsir.callback

class SuccessCallback : Callback() {
    override fun onCreateView(): Int = 0
}
