// Stand-in for com.vondear.rxtool.RxDataTool (not served here): number formatting.
package com.vondear.rxtool

import java.math.BigDecimal
import java.math.RoundingMode

object RxDataTool {
    /** The decimal number in value rounded half-up to digit places, as plain text. */
    @JvmStatic
    fun getRoundUp(value: String, digit: Int): String =
        BigDecimal(value).setScale(digit, RoundingMode.HALF_UP).toPlainString()
}
