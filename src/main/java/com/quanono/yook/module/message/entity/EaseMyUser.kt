package com.quanono.yook.module.message.entity

data class EaseMyUser(
    var userId: String,
    var nickName: String,
    var avatarUrl: String,
) {
    /**
     * Declared outside the constructor, so uid is ignored by equals, hashCode, toString and copy.
     */
    var uid: Long =0
}
