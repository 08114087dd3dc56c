/*
 * Callback that receives a selected address entity together with its list position.
 */
package com.quanono.yook.module.course.impl

import com.quanono.yook.module.course.entity.CourseAddressRequireEntity

interface OnSelectAddressListener {
    fun onSelectClickListener(
        data: CourseAddressRequireEntity,
        position: Int
    )
}
