/*
 * Room entity for the user table, storing a user id, nickname and avatar URL.
 */
package com.quanono.yook.module.message.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user")
data class EaseMyUser(
    var userId: String,
    var nickName: String,
    var avatarUrl: String,
) {
    /**
     * Declared outside the constructor, so uid is left out of data-class equality and copy;
     * starting at 0 lets Room generate it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var uid: Long =0
}
