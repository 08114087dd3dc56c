package com.quanono.yook.utils.upyun

/**
 * What the storage service reports for one stored file.
 */
data class UpYunEntity(val code: Int, val message: String, val url: String)
