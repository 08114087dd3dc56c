/*
 * An address with its latitude and longitude as Double coordinates.
 */
package com.quanono.yook.module.sport.entity

data class ClockPlaceEntity(
    val address: String,
    val latitude: Double,
    val longitude: Double
)
