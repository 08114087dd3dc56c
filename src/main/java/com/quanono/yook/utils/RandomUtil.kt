/*
 * Returns a string of the given length, each character drawn from 62 letters and digits.
 */
package com.quanono.yook.utils

import kotlin.random.Random

object RandomUtil {
    fun getRandomString(length: Int): String {
        val str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val random = Random
        val sb = StringBuffer()
        for (i in 0 until length) {
            // nextInt(62) yields 0 to 61, covering every index of str. A length of 0 or less gives
            // "".
            val number = random.nextInt(62)
            sb.append(str[number])
        }
        return sb.toString()
    }
}
