/*
 * A user entry for selection lists; isChoose is the only mutable field and starts unselected.
 */
package com.quanono.yook.module.home.entity

data class ChooseUserEntity(
    val userId: String,
    val userName: String,
    val userAvatar: String,
    var isChoose: Boolean=false
)
