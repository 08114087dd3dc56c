/*
 * Declares what a host implements so fragments can request navigation and sport start, pause or
 * stop.
 */
package com.quanono.yook.module.sport.ui.impl

import kotlin.Unit

interface OnFragmentChangeListener {
    fun onGoMapFragment()
    fun onBackInfoFragment()

    /**
     * Each sport request passes a callback for the implementer to invoke; the pause one takes a
     * Boolean.
     */
    fun onInfoPageStartSport(onStartCallBack: () -> Unit)
    fun onInfoPagePauseSport(onPauseCallBack: (Boolean) -> Unit)
    fun onInfoPageStopSport(onStopCallBack: () -> Unit)

}
