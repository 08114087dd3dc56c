/*
 * Holds one system message record (text, type, user, yid) with audit and deletion fields, all
 * required and mutable.
 */
package com.quanono.yook.module.message.entity

data class SystemMsgEntity(
    var id: String,
    var updateBy: String,
    var createDate: String,
    var updateDate: String,
    var createBy: String,
    var yid: Int,
    var userId: String,
    var message: String,
    var type: String,
    var delFlag: String,
    var sign: String
)
