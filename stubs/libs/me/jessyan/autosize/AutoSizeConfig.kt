// Stand-in for me.jessyan.autosize.AutoSizeConfig (not served here): AutoSize's settings. The
// stand-in leaves screen density as the system sets it, so these are only kept.
package me.jessyan.autosize

class AutoSizeConfig private constructor() {
    var isCustomFragment: Boolean = false

    companion object {
        private val instance = AutoSizeConfig()

        @JvmStatic
        fun getInstance(): AutoSizeConfig = instance
    }
}
