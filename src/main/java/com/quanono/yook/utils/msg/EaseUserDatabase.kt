/*
 * Room database for EaseMyUser rows, kept as one lazily built instance per process.
 */
package com.quanono.yook.utils.msg

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.quanono.yook.module.message.entity.EaseMyUser

/**
 * des: 聊天用户信息数据库保存
 */
@Database(entities = [EaseMyUser::class], version = 1)
abstract class EaseUserDatabase : RoomDatabase() {

    /**
     * Gives callers access to the user table.
     */
    abstract fun easeUserDao(): EaseUserDao

    companion object {
        /**
         * Volatile, so a thread sees the instance as soon as another thread has stored it.
         */
        @Volatile
        private var INSTANCE: EaseUserDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context): EaseUserDatabase {
            // Fast path: once built, the cached instance is returned without taking the lock.
            INSTANCE?.let {
                return it
            }
            // Builds on the application context, so an activity passed in is not kept alive by the
            // singleton.
            synchronized(this) {
                return Room.databaseBuilder(
                    context.applicationContext,
                    EaseUserDatabase::class.java,
                    "user_database"
                )
                    .allowMainThreadQueries()//在主线程同步
                    .build().apply {
                        // The new instance is cached here, and later calls return it from the fast
                        // path.
                        INSTANCE = this
                    }
            }
        }
    }
}
