// Stand-in for com.kingja.loadsir.core.LoadSir (not served here): holds the app-wide state pages
// and the default one, and wraps a view so those pages can be swapped in over it. The convertor
// given to register is accepted but not used (the app never calls showWithConvertor).
package com.kingja.loadsir.core

import android.view.View
import com.kingja.loadsir.callback.Callback

class LoadSir private constructor(builder: Builder) {
    private val callbacks: List<Callback> = ArrayList(builder.callbacks)
    private val defaultCallback: Class<out Callback>? = builder.defaultCallback

    fun register(target: View, onReloadListener: Callback.OnReloadListener?): LoadService<Any?> =
        register<Any?>(target, onReloadListener, null)

    fun <T> register(
        target: View,
        onReloadListener: Callback.OnReloadListener?,
        convertor: Convertor<T>?
    ): LoadService<T> = LoadService(target, callbacks, defaultCallback, onReloadListener)

    class Builder {
        internal val callbacks = ArrayList<Callback>()
        internal var defaultCallback: Class<out Callback>? = null

        fun addCallback(callback: Callback): Builder {
            callbacks.add(callback)
            return this
        }

        fun setDefaultCallback(callback: Class<out Callback>): Builder {
            defaultCallback = callback
            return this
        }

        /** Makes this setup the one getDefault returns. */
        fun commit() {
            default = LoadSir(this)
        }
    }

    companion object {
        private var default: LoadSir? = null

        @JvmStatic
        fun getDefault(): LoadSir = default ?: LoadSir(Builder()).also { default = it }

        @JvmStatic
        fun beginBuilder(): Builder = Builder()
    }
}
