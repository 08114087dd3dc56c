/*
 * Holds a named location with its address text and latitude/longitude coordinates.
 */
package com.quanono.yook.module.home.entity

data class AddressListEntity(
     val locName: String,
     val address: String,
     val lat:Double,
     val lng: Double
)
