/*
 * Holds a user's id, name and head portrait, all required and mutable.
 */
package com.quanono.yook.module.message.entity

data class YookSimpleUser(
    var id: String,
    var userName: String,
    var headPortrait: String
)
