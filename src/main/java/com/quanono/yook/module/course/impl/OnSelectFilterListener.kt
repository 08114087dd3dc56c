package com.quanono.yook.module.course.impl

/**
 * Package: com.quanono.yook.module.course.impl
 * FileName: OnSelectFilterListener
 */
interface OnSelectFilterListener {
    /**
     * Receives the index of the chosen filter option.
     */
    fun onSelect(position: Int)
}
