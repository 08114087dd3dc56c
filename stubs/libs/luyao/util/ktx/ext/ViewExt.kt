// Stand-in for luyao.util.ktx.ext view helpers (not served here): visibility shortcuts.
package luyao.util.ktx.ext

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun visible(vararg views: View) {
    for (view in views) view.visible()
}

fun gone(vararg views: View) {
    for (view in views) view.gone()
}
