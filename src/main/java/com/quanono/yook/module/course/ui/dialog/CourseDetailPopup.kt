/*
 * Bottom sheet with no content of its own; its layout id is whatever BottomPopupView returns by
 * default.
 */
package com.quanono.yook.module.course.ui.dialog

import android.content.Context

import com.lxj.xpopup.core.BottomPopupView

/**
 * 课程详细Popup
 */
class CourseDetailPopup(context: Context): BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return super.getImplLayoutId()
    }
}
