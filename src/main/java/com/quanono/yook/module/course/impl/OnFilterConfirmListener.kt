/*
 * Callback that receives a confirmed filter's people range, selected position and price entity.
 */
package com.quanono.yook.module.course.impl

import com.quanono.yook.module.course.entity.CourseFilterPriceEntity

interface OnFilterConfirmListener {
    fun onConfirm(
        minPeople: Int,
        maxPeople: Int,
        selectPosition: Int,
        price: CourseFilterPriceEntity
    )
}
