package com.quanono.yook.utils

import android.content.Context
import java.io.File

/**
 * The app's cache folders (internal and external): their size, shown as text, and clearing them.
 */
object FileDataManager {
    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    fun getCacheDirSize(context: Context): Long = cacheDirs(context).sumOf { dir -> dir.walk().filter { it.isFile }.sumOf { it.length() } }

    /** e.g. 0 gives "0K", 1536 gives "1.50KB", 3 145 728 gives "3.00MB". */
    fun getFormatSize(size: Long): String {
        val kb = size / 1024.0
        return when {
            kb < 1 -> "0K"
            kb < 1024 -> String.format("%.2fKB", kb)
            kb < 1024 * 1024 -> String.format("%.2fMB", kb / 1024)
            else -> String.format("%.2fGB", kb / 1024 / 1024)
        }
    }

    /** Deletes what the cache folders hold, keeping the folders. */
    fun cleanAppCacheData(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }
}
