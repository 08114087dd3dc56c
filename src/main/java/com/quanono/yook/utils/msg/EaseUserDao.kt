/*
 * Room queries for the user table: find users by userId, list all, and insert, update or delete
 * rows.
 */
package com.quanono.yook.utils.msg

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.quanono.yook.module.message.entity.EaseMyUser

/**
 * Room generates the implementation.
 */
@Dao
interface EaseUserDao {
    //根据用户id返回用户信息
    @Query("SELECT * FROM user where userId=(:userId)")
    fun getUserListByUserId(userId:String): List<EaseMyUser>

    //插入信息
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(vararg user: EaseMyUser)

    @Query("SELECT * FROM user")
    fun getAllUser(): List<EaseMyUser>

    @Update
    fun updateUser(user:EaseMyUser)

    @Delete
    fun deleteUser(user: EaseMyUser)
}
