package com.quanono.yook.utils

/**
 * Conversions of text to numbers that fall back to a default when the text is not a number.
 */
object ConvertUtil {
    fun convertToDouble(value: String?, defaultValue: Double): Double = value?.trim()?.toDoubleOrNull() ?: defaultValue
}
