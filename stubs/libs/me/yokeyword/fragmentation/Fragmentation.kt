// Stand-in for me.yokeyword.fragmentation.Fragmentation (not served here): the global settings.
// SupportActivity and SupportFragment keep no fragment stack of their own, so these are only
// stored (no stack view is drawn in any mode).
package me.yokeyword.fragmentation

import me.yokeyword.fragmentation.helper.ExceptionHandler

class Fragmentation private constructor(builder: FragmentationBuilder) {
    internal val mode: Int = builder.mode
    internal val debug: Boolean = builder.debug
    internal val handler: ExceptionHandler? = builder.handler

    class FragmentationBuilder internal constructor() {
        internal var mode = NONE
        internal var debug = false
        internal var handler: ExceptionHandler? = null

        fun stackViewMode(mode: Int): FragmentationBuilder {
            this.mode = mode
            return this
        }

        fun debug(debug: Boolean): FragmentationBuilder {
            this.debug = debug
            return this
        }

        fun handleException(handler: ExceptionHandler): FragmentationBuilder {
            this.handler = handler
            return this
        }

        fun install(): Fragmentation = Fragmentation(this).also { instance = it }
    }

    companion object {
        const val NONE = 0

        private var instance: Fragmentation? = null

        @JvmStatic
        fun builder(): FragmentationBuilder = FragmentationBuilder()
    }
}
