// Stand-in for com.kingja.loadsir.core.LoadService (not served here): puts the target view in a
// frame (loadLayout) that takes the target's place in its parent, and shows either the target
// (SuccessCallback) or a state page inflated from a callback's layout over it. Tapping a state
// page calls the OnReloadListener.
package com.kingja.loadsir.core

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback

/**
 * Has no showWithConvertor or setCallBack, which the LoadSir LoadService offers, so the type
 * parameter goes unused and a page cannot be changed after it is inflated.
 */
class LoadService<T> internal constructor(
    private val target: View,
    private val callbacks: List<Callback>,
    defaultCallback: Class<out Callback>?,
    private val onReloadListener: Callback.OnReloadListener?
) {
    private val pages = HashMap<Class<out Callback>, View>()

    val loadLayout: FrameLayout = FrameLayout(target.context)

    var currentCallback: Class<out Callback>? = null
        private set

    init {
        val parent = target.parent as? ViewGroup
        val params = target.layoutParams
        if (parent != null) {
            val index = parent.indexOfChild(target)
            parent.removeViewAt(index)
            parent.addView(loadLayout, index, params)
        } else if (params != null) {
            loadLayout.layoutParams = params
        }
        loadLayout.addView(
            target,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        if (defaultCallback != null) showCallback(defaultCallback) else showSuccess()
    }

    fun showSuccess() {
        showCallback(SuccessCallback::class.java)
    }

    fun showCallback(callback: Class<out Callback>) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            loadLayout.post { showCallback(callback) }
            return
        }
        if (callback == SuccessCallback::class.java) {
            for (page in pages.values) page.visibility = View.GONE
            target.visibility = View.VISIBLE
        } else {
            val page = pages[callback] ?: inflate(callback)
            for (other in pages.values) if (other !== page) other.visibility = View.GONE
            page.visibility = View.VISIBLE
            target.visibility = View.INVISIBLE
        }
        currentCallback = callback
    }

    private fun inflate(callbackClass: Class<out Callback>): View {
        val callback = callbacks.firstOrNull { it.javaClass == callbackClass }
            ?: throw IllegalArgumentException("The Callback (${callbackClass.name}) is nonexistent.")
        val page = LayoutInflater.from(loadLayout.context).inflate(callback.layoutId(), loadLayout, false)
        page.setOnClickListener { onReloadListener?.onReload(it) }
        loadLayout.addView(page)
        pages[callbackClass] = page
        return page
    }
}
