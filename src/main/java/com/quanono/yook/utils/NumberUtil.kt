/*
 * Gives string-in, BigDecimal-out arithmetic, plus number formatting. The arithmetic parses each
 * argument with BigDecimal(String), so text it rejects throws. format and formatNumberToNormal
 * share one path: formatNumber cuts the fraction to at most four digits. The two-argument
 * formatNumber then picks a DecimalFormat pattern from the original fraction length, and
 * subZeroAndDot strips trailing zeros and a bare dot.
 */
package com.quanono.yook.utils

import android.text.TextUtils
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.regex.Matcher
import java.util.regex.Pattern

object NumberUtil {

    //默认除法运算精度
    private const val DEF_DIV_SCALE = 10

    fun formatNumberToNormal(value: Double): String {
        return formatNumber(value.toString())
    }

    /**
     * Truncates without rounding: cutTwo("3.14159", 2) sees five fraction digits and keeps
     * substring(0, 4), giving "3.14". Text with fewer digits, no dot or a leading dot is returned
     * unchanged.
     */
    fun cutTwo(number: String, mantissa: Int): String {
        // 尾数长度大于mantissa才截断
        var mantissaLength = 0
        var numberMantissa = number
        if (number.indexOf(".") > 0) {
            mantissaLength = number.length - number.indexOf(".") - 1
        }
        if (mantissaLength > mantissa) {
            numberMantissa = number.substring(0, number.length - mantissaLength + mantissa);
        }
        return numberMantissa
    }

    fun add(vararg str: String): BigDecimal {
        // 叠加
        var sum: BigDecimal = BigDecimal.ZERO
        for (s in str) {
            sum = sum.add(BigDecimal(s))
        }
        return sum
    }

    /**
     * Subtracts every later argument from the first: sub("10", "3", "2") gives 5, and no arguments
     * give 0.
     */
    fun sub(vararg str: String): BigDecimal {
        // 相减
        var sub: BigDecimal = if (str.isEmpty()) BigDecimal.ZERO else BigDecimal(str[0])
        for (s in str.drop(1)) {
            sub = sub.subtract(BigDecimal(s))
        }
        return sub
    }

    fun mul(vararg str: String): BigDecimal {
        // 相乘
        var mul: BigDecimal = BigDecimal.ONE
        for (s in str) {
            mul = mul.multiply(BigDecimal(s))
        }
        return mul
    }

    fun div(vararg str: String): BigDecimal {
        // useDefaultScale
        return div(DEF_DIV_SCALE, *str)
    }

    /**
     * Walks the reversed array, multiplying the divisors and then dividing the first value by
     * their product: div("100", "5", "2") gives 2, then 10, then 100 / 10 = 10.0000000000 at the
     * default scale. An argument equal to BigDecimal.ZERO returns 0 at once; equals also checks
     * scale, so "0.0" does not match.
     */
    fun div(scale: Int, vararg str: String): BigDecimal {
        // is0Return0
        var div: BigDecimal = BigDecimal.ONE
        require(scale >= 0) { "The scale must be a positive integer or zero" }
        // reverse() reorders the vararg array in place, so the first argument is visited last and
        // becomes the dividend.
        str.reverse()
        for ((i, s) in str.withIndex()) {
            if (BigDecimal(s) == BigDecimal.ZERO) return BigDecimal.ZERO
            div = if (i < str.lastIndex) div.multiply(BigDecimal(s))
            else BigDecimal(s).divide(div, scale, BigDecimal.ROUND_HALF_UP)
        }
        return div
    }

    /**
     * Dividing by one at the given scale only rescales: round("2.345", 2) gives 2.35 with HALF_UP.
     */
    fun round(v: String, scale: Int): BigDecimal {
        require(scale >= 0) { "The scale must be a positive integer or zero" }
        val one = BigDecimal("1")
        return BigDecimal(v).divide(one, scale, BigDecimal.ROUND_HALF_UP)
    }

    /**
     * BigDecimal.compareTo ignores scale, so "2.0" and "2" compare equal, unlike the equals test
     * in div.
     */
    fun compareTo(v1: String, v2: String): Int {
        return BigDecimal(v1).compareTo(BigDecimal(v2))
    }

    fun format(num: String): String {
        return formatNumber(num)
    }

    /**
     * Applies only when a dot follows at least one character. "12.500" becomes "12.5" and "3.0"
     * becomes "3", while "100" keeps its zeros.
     */
    private fun subZeroAndDot(s: String): String {
        var str = s
        if (str.indexOf(".") > 0) {
            str = str.replace("0+?$".toRegex(), "")//去掉多余的0
            str = str.replace("[.]$".toRegex(), "")//如最后一位是.则去掉
        }
        return str
    }

    private fun formatNumber(num: String): String {
        if (TextUtils.isEmpty(num)) return "0"
        var mantissaLength = 0
        if (num.indexOf(".") > 0) {
            mantissaLength = num.length - num.indexOf(".") - 1
        }
        // 尾数超过4位时截断到4位
        val np = 4
        // mantissaLength is taken before the cut, so "1234.56789" (five digits) is cut to
        // "1234.5678" and still reaches the four-digit pattern.
        val mantissa = if (mantissaLength > np) {
            num.substring(0, num.length - mantissaLength + np)
        } else {
            num
        }
        return formatNumber(mantissa, mantissaLength)
    }

    private fun formatNumber(num: String, position: Int): String {
        // 去掉首尾空白后判断是否为0
        val str = subZeroAndDot(num)
        var start = 0
        var end = str.length - 1
        var startZero = true
        while (start <= end) {
            val index = if (startZero) start else end
            // Any character at or below the space code point counts as blank, as in String.trim.
            val blank = str[index] <= ' '
            if (startZero) {
                if (!blank) {
                    startZero = false
                } else {
                    start++
                }
            } else {
                if (!blank) break
                end--
            }
        }
        val res = str.subSequence(start, end + 1).toString()
        // A value that strips down to "0", such as "0.000", returns "0" before any pattern is
        // applied.
        if (res == "0" || TextUtils.isEmpty(num)) {
            return "0"
        }
        // DecimalFormat rounds HALF_EVEN by default. Patterns with three or more fraction digits
        // also insert grouping separators, so "1234.5678" gives "1,234.5678", while position 2
        // turns "12.50" into "12.5".
        val returnValue = when (position) {
            0 -> subZeroAndDot(num)
            1 -> subZeroAndDot(DecimalFormat("#########0.0").format(BigDecimal(num)))
            2 -> subZeroAndDot(
                DecimalFormat("#########0.00").format(
                    BigDecimal(
                        num
                    )
                )
            )
            3 -> subZeroAndDot(
                DecimalFormat("#,###,###,##0.000")
                    .format(BigDecimal(num))
            )
            else -> subZeroAndDot(
                DecimalFormat("#,###,###,##0.0000")
                    .format(BigDecimal(num))
            )
        }.toString()
        return returnValue
    }

    // Double类型保留两位小数
    fun multiplyScale2(num: Double, multiplyNum: Double): String {
        // BigDecimal(Double) takes the exact binary value, so 1.005 becomes 1.00499999... and
        // multiplyScale2(1.005, 1.0) gives "1.00".
        val convert = BigDecimal(num).multiply(BigDecimal(multiplyNum))
        return convert.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
    }

    /**
     * 正则表达式将要被编译的正则表达式 boolean 返回一个布尔值，表示正则表达式与输入值是否匹配。
     * [0-9]中括号中的内容表示允许的字符-表示范围 0-9表示允许0-9的数字字符
     * $表示字符结束 ^表示开始
     */
    fun isNumeric(str: String?): Boolean {
        val pattern: Pattern = Pattern.compile("[0-9]*")
        if (str == null) return false
        val isNum: Matcher = pattern.matcher(str)
        return isNum.matches()
    }
}
