/*
 * Date and time helpers built on SimpleDateFormat and Calendar in the device time zone. Most
 * helpers either format the current moment shifted by whole days or parse "yyyy-MM-dd" strings.
 * Day differences are found by subtracting milliseconds and dividing by dayMillis. The birth-date
 * checks compare year, month and day parts against today. Formatters are created inside each call
 * rather than shared.
 */
package com.quanono.yook.utils

import android.annotation.SuppressLint
import com.quanono.yook.app.log

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {
    const val FORMAT_DAY = "yyyy-MM-dd"
    const val FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss"
    const val FORMAT_TIME = "HH:mm:ss"
    const val FORMAT_YEAR = "yyyy"
    const val FORMAT_MONTH_DAY = "MM.dd"
    //十年的天数
    const val TEN_YEARS_DAYS: Int = 365 * 10
    // 每天的毫秒数
    const val dayMillis = 1000 * 60 * 60 * 24
    /**=======================================date==================================================*/
    //获取当前时间（yyyy-MM-dd HH:mm:ss）
    fun getCurrTime(format: String = FORMAT_SECOND): String {
        val simpleDateFormat = SimpleDateFormat(format)
        return simpleDateFormat.format(Date(System.currentTimeMillis()))
    }

    //获取时间戳
    fun getTimestamp(): Long {
        return System.currentTimeMillis()
    }

    /**
     * 判断2个时间是否是同一天
     */
    fun isSameDay(time1: Long?, time2: Long?): Boolean {
        // A missing time is never treated as the same day.
        if (time1 == null || time2 == null) return false
        try {
            val today = Calendar.getInstance()
            val otherDay = Calendar.getInstance()
            // Formatting and re-parsing at second precision drops milliseconds; only era, year and
            // day of year are compared after that.
            val sdf = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")
            val dateOne = sdf.format(time1)
            val dateTwo = sdf.format(time2)
            val date1 = sdf.parse(dateOne)
            val date2 = sdf.parse(dateTwo)

            today.time = date1
            otherDay.time = date2
            val one =
                today.get(Calendar.ERA) == otherDay.get(Calendar.ERA)
            val two =
                today.get(Calendar.YEAR) == otherDay.get(Calendar.YEAR)
            val three =
                today.get(Calendar.DAY_OF_YEAR) == otherDay.get(Calendar.DAY_OF_YEAR)
            return one && two && three
        } catch (e: java.lang.Exception) {
            log("解析错误")
        }
        return false
    }

    /**
     * 计算时间1和时间2之间差几天（例如计算截稿时间跟现在时间差）
     * @param startDate 开始时间
     * @param endDate 结束时间
     */
    fun getTimeInterval(startDate: String, endDate: String): Long {
        val simpleDateFormat = SimpleDateFormat(FORMAT_DAY)
        //开始时间
        val oneDate = stringToDate(startDate)
        //结束时间
        val twoDate = stringToDate(endDate)
        //开始时间
        val oneFinalDate = simpleDateFormat.parse(simpleDateFormat.format(oneDate))
        //结束时间
        val twoFinalDate = simpleDateFormat.parse(simpleDateFormat.format(twoDate))
        //得到时间戳
        val oneCalendar = Calendar.getInstance()
        oneCalendar.time = oneFinalDate
        val oneTime = oneCalendar.timeInMillis
        val twoCalendar = Calendar.getInstance()
        twoCalendar.time = twoFinalDate
        val twoTime = twoCalendar.timeInMillis
        // Both ends have been cut to midnight first, so a start ten days before the end gives 10,
        // and an end before the start gives a negative count.
        return (twoTime - oneTime) / dayMillis
    }

    //将字符串转化为Date
    @Throws(Exception::class)
    fun stringToDate(strDate: String): Date {
        val simpleDateFormat = SimpleDateFormat(FORMAT_DAY)//定义时间显示格式
        val date = simpleDateFormat.parse(strDate)
        val stime = date.time
        log("时间戳---->$stime")
        return Date(stime)
    }

    /**
     * 将毫秒时间戳按指定格式转为时间字符串（默认yyyy-MM-dd），时间戳为0时返回空字符串
     */
    fun longToStringData(fromTime: Long, format: String = FORMAT_DAY): String {
        var sdr = ""
        val date = Date(fromTime)
        // A timestamp of 0 is treated as "no time" and yields an empty string.
        if (fromTime != 0L) {
            try {
                sdr = SimpleDateFormat(format).format(date)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return sdr
    }

    /**
     * 获取当前年份（yyyy）
     */
    fun getCurrYear(): String {
        val simpleDateFormat = SimpleDateFormat(FORMAT_YEAR)
        return simpleDateFormat.format(Date(System.currentTimeMillis()))
    }

    /**
     * 获取当前时间（yyyy-MM-dd）
     */
    fun getCurrDay(): String {
        val simpleDateFormat =
            SimpleDateFormat(FORMAT_DAY)
        return simpleDateFormat.format(Date(System.currentTimeMillis()))
    }

    /**
     * 获取当前时间（顺便格式化格式）
     */
    fun getCurrDayFormat(format: String): String {
        val simpleDateFormat = SimpleDateFormat(format)
        return simpleDateFormat.format(Date(System.currentTimeMillis()))
    }

    /**
     * 获取两个时间之间的天数
     */
    fun daysBetween(startDay: String, endDay: String): Int {
        var between_days: Long = 0
        try {
            val simpleDateFormat = SimpleDateFormat(FORMAT_DAY)
            val cal = Calendar.getInstance()
            // 获得两个时间的毫秒时间差异
            cal.time = simpleDateFormat.parse(startDay)
            val time1 = cal.timeInMillis
            cal.time = simpleDateFormat.parse(endDay)
            val time2 = cal.timeInMillis
            // Integer division truncates the millisecond gap to whole days.
            between_days = (time2 - time1) / dayMillis // 除以天数毫秒数转换为天
        } catch (e: Exception) {
            // A parse failure leaves the result at 0, the same as two equal days.
            log("时间解析错误")
        }

        return between_days.toInt()
    }

    /**
     * 获取从入参时间到现在多少天（yyyy-MM-dd）
     */
    fun getDayToNow(day: String): Int {
        // The result is positive when the given day is in the past and negative when it is in the
        // future.
        return daysBetween(day, getCurrDay())
    }

    /**
     * 根据秒获取日期
     */
    fun secondToDay(secondOfDate: String?): String {
        secondOfDate ?: return ""
        var yearToDay = ""
        val simpleDateFormat =
            SimpleDateFormat(FORMAT_DAY)
        try {
            // parse reads only a leading yyyy-MM-dd and ignores the rest, so a string with a
            // trailing time comes back as the day alone. Unparseable input gives "".
            yearToDay = simpleDateFormat.format(simpleDateFormat.parse(secondOfDate))
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        return yearToDay
    }

    /**
     * 出生日期前后十年
     */
    fun isScrq(year: String, month: String, day: String): Boolean {
        val dantouDay =
            getDayToNow(year + "-" + month + "-" + day)
        // Both bounds are inclusive at 3,650 days either side of today.
        return -TEN_YEARS_DAYS <= dantouDay && TEN_YEARS_DAYS >= dantouDay
    }

    /**
     * 出生年份前后不超过十年
     */
    fun isScrqYear(year: String): Boolean {
        val scrqYearInt =
            Integer.valueOf(getCurrYear()) - Integer.valueOf(year)
        return scrqYearInt in -10..10
    }

    /**
     * 月份是否在1-12月之间
     */
    fun isMonth(month: String): Boolean {
        val monthInt = Integer.valueOf(month)
        // Non-numeric input throws NumberFormatException.
        return 1 <= monthInt && 12 >= monthInt
    }


    /**
     * 出生日期是否在月份范围内
     */
    fun isDay(year: String, month: String, day: String): Boolean {
        val maxDayInt = getMaxDayOfMonth(year, month)
        val dayInt = Integer.valueOf(day)
        return 1 <= dayInt && maxDayInt >= dayInt
    }

    /**
     * 根据年月获取月份最大天数
     *
     * @return
     */
    fun getMaxDayOfMonth(year: String, month: String): Int {
        // The starting value of 29 is February in a leap year. Any month not in the two lists
        // below takes the February path.
        var maxDay = 29
        val month31Ints = intArrayOf(1, 3, 5, 7, 8, 10, 12)
        val month30Ints = intArrayOf(4, 6, 9, 11)
        if (month31Ints.contains(Integer.valueOf(month))) {
            maxDay = 31
        } else if (month30Ints.contains(Integer.valueOf(month))) {
            maxDay = 30
        } else {
            /*
            2月份
             取出年
             */
            if ((Integer.valueOf(year) % 4 != 0 || Integer.valueOf(year) % 100 == 0)
                && Integer.valueOf(year) % 400 != 0) {
                maxDay = 28
            }
        }
        return maxDay
    }

    /**
     * 指定模式输出是date时间  时间差天数
     *
     */
    @SuppressLint("SimpleDateFormat")
    fun getDateForNeed(
        format: String,
        diff: Int
    ): String {
        val startTime = getTimestamp()
        val date = Date(startTime) // 此时date为当前的时间
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Calendar carries month and year rollover, and a negative diff moves backwards.
        calendar.add(Calendar.DATE, diff)
        val dateOfNeed = calendar.time
        val simpleDateFormat = SimpleDateFormat(format)
        return simpleDateFormat.format(dateOfNeed)
    }

    fun getDateStrNeed(dateStr: String): String {
        @SuppressLint("SimpleDateFormat") val simpleDateFormat =
            SimpleDateFormat(FORMAT_DAY)
        val date = simpleDateFormat.parse(dateStr)
        val simpleData = SimpleDateFormat(FORMAT_MONTH_DAY)
        return simpleData.format(date)
    }

    /**
     * 获取从今天开始的7天
     */
    fun getTodayStart7Days(): MutableList<String> {
        val list = arrayListOf<String>()
        // Offsets 0 through 6 give today plus the next six days as "MM.dd" strings.
        for (i in 0..6) {
            list.add(getDateForNeed(FORMAT_MONTH_DAY, i))
        }
        return list
    }


    @SuppressLint("SimpleDateFormat")
    fun getCurrTimeMMdd(day: Int): String {
        val simpleDateFormat =
            SimpleDateFormat(FORMAT_MONTH_DAY, Locale.CHINA)
        // Widening day to Long before multiplying avoids Int overflow. For example, 30 days is
        // 2,592,000,000 ms, which is more than Int.MAX_VALUE.
        return simpleDateFormat.format(Date(System.currentTimeMillis() + day.toLong() * dayMillis))
    }

    /**
     * 获取星期
     */
    @SuppressLint("SimpleDateFormat")
    fun getCurrTimeE(day: Int): String {
        // The pattern "E" with Locale.CHINA yields the short Chinese weekday name.
        val simpleDateFormat = SimpleDateFormat("E", Locale.CHINA)
        return simpleDateFormat.format(Date(System.currentTimeMillis() + day.toLong() * dayMillis))
    }

    @SuppressLint("SimpleDateFormat")
    fun getCurrTimeYMD(day: Int): String {
        val simpleDateFormat = SimpleDateFormat(FORMAT_DAY, Locale.CHINA)
        return simpleDateFormat.format(Date(System.currentTimeMillis() + day.toLong() * dayMillis))
    }

    @SuppressLint("SimpleDateFormat")
    fun getCurrTimeYM(mDate: String): String {
        return if (mDate.isEmpty()) {
            //获取当前日期，规定格式为yyyy-MM
            val simpleDateFormat = SimpleDateFormat("yyyy-MM", Locale.CHINA)
            // "yyyy-MM" is followed by "-1", so the first day of the current month comes out
            // without zero padding.
            simpleDateFormat.format(Date(System.currentTimeMillis())) + "-" + 1
        } else {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM", Locale.CHINA)
            simpleDateFormat.format(Date(System.currentTimeMillis())) + "-" + 1
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun getMinOrMaxTime(minOrMax: Int): String {
        // 1 gives the current year plus five followed by "-12-31". Any other value gives the
        // current year followed by "-1-1". Digits and '-' are not pattern letters, so getCurrTime
        // copies them literally.
        return when (minOrMax) {
            1 -> {
                (SimpleDateFormat("yyyy", Locale.CHINA).format(Date(System.currentTimeMillis())).toInt() + 5).toString() + "-" + getCurrTime(
                    "12-31"
                )
            }
            else -> {
                getCurrTime("yyyy-1-1")
            }
        }
    }


    fun getSportDay(day: Int): String {
        // Offsets 0, 1 and 2 get the words for today, tomorrow and the day after tomorrow; larger
        // offsets show that day's weekday name.
        return when (day) {
            0 -> {
                "今天"
            }
            1 -> {
                "明天"
            }
            2 -> {
                "后天"
            }
            else -> getCurrTimeE(day)
        }
    }


    @SuppressLint("SimpleDateFormat")
    fun judgeTime2IsAfterOrSame(time1: String, time2: String): Boolean {
        //第一个时间在第二个时间之前或相同
        val sf = SimpleDateFormat("HH:mm:ss", Locale.CHINA)
        // Only a time of day is parsed, so both values fall on the same base date and just the
        // clock times are compared. Malformed input makes parse throw.
        val date1 = sf.parse(time1)
        val date2 = sf.parse(time2)
        return if (date1 == date2) {
            true
        } else {
            date1.before(date2)
        }
    }

    /**
     * 前面时间小于后面时间
     */
    @SuppressLint("SimpleDateFormat")
    fun judgeTime2IsAfter(time1: String, time2: String): Boolean {
        //第一个时间在第二个时间之前
        val sf = SimpleDateFormat("HH:mm:ss", Locale.CHINA)
        val date1 = sf.parse(time1)
        val date2 = sf.parse(time2)
        return date1.before(date2)
    }

    fun getRecentDateFormWeek(week: Int): String {
        // The input counts Monday as 1 through Sunday as 7. It is shifted to Calendar's numbering,
        // where Sunday is 1: 1 becomes 2 (Monday) and 7 becomes 1 (Sunday).
        val nowDay = if (week < 7) {
            week + 1
        } else if (week == 7) {
            1
        } else
            -1
        val instance = Calendar.getInstance()
        if (nowDay == instance.get(Calendar.DAY_OF_WEEK)) {
            return date2String(instance.time, FORMAT_MONTH_DAY)
        }
        // The loop steps forward one day at a time until the weekday matches. For inputs 1 to 7
        // this takes at most six steps, and today counts when it already matches.
        while (nowDay != instance.get(Calendar.DAY_OF_WEEK)) {
            instance.add(Calendar.DATE, 1)
        }
        return date2String(instance.time, FORMAT_MONTH_DAY)
    }

    // 计算从指定时间到当前时间的时间描述
    fun getMillisToHour(millis: Long): String {
        var time: String = ""
        // The elapsed time is in whole seconds. For example, 3,725 s gives 62 minutes, shown as
        // "1小时2分钟"; a future millis value gives a negative interval and falls into the first
        // branch.
        val interval: Long = (getTimestamp() - millis) / 1000
        time = if (interval < 60) {
            "不足1分钟"
        } else if (interval < 60 * 60) {
            "${interval / 60}分钟"
        } else {
            "${interval / 3600}小时${interval % 3600 / 60}分钟"
        }
        return time
    }

    /**
     * Convert Date to String
     */
    fun date2String(
        date: Date,
        format: String = FORMAT_DAY
    ): String {
        val formatter = SimpleDateFormat(format)
        return formatter.format(date)
    }

    /**
     * Convert String date to other format
     */
    fun strTime2OtherTimeStr(
        dateStr: String,
        format: String = FORMAT_DAY
    ): String {
        // The input must be yyyy-MM-dd; it is parsed and then reformatted in the requested
        // pattern.
        return date2String(SimpleDateFormat(FORMAT_DAY).parse(dateStr), format)
    }

}
