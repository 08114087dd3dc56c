/*
 * Callback receiving the adapter position of a tapped popup row.
 */
package com.quanono.yook.view.pop

interface OnMsgPopupItemClickListener {
    fun onItemClickListener(position:Int)
}
