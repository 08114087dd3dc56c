/*
 * Mutable holder for a map point, a distance and two text values; the point starts null, the
 * distance starts at zero and the text values start empty.
 */
package com.quanono.yook.module.sport.entity

import com.amap.api.maps.model.LatLng

class SportMoveEntity {
    var point: LatLng? = null
    var distance: Float = 0f
    var speed: String = ""
    var kal: String = ""
}
