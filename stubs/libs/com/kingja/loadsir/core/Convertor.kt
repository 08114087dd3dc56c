// Stand-in for com.kingja.loadsir.core.Convertor (not served here): maps a result to the state to show.
package com.kingja.loadsir.core

import com.kingja.loadsir.callback.Callback

fun interface Convertor<T> {
    fun map(t: T): Class<out Callback>
}
