// Stand-in for me.yokeyword.fragmentation.helper.ExceptionHandler (not served here).
package me.yokeyword.fragmentation.helper

fun interface ExceptionHandler {
    fun onException(e: Exception)
}
