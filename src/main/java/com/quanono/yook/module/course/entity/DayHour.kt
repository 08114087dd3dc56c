/*
 * Maps a clock time string to one of 48 half-hour slots. Each constant holds its slot's start and
 * end as "HH:mm:ss" strings and a point from 0 to 47 that matches its declaration order.
 * getTimePoint walks the constants in that order, runs two TimeUtils checks per slot against the
 * given time, and returns the first matching slot's point, or -1 if none matches.
 */
package com.quanono.yook.module.course.entity

import com.quanono.yook.utils.TimeUtils

/**
 * 定义一天24小时分为48点，半小时为一个点
 */
enum class DayHour(val startTime: String, val endTime: String, val point: Int) {
    /**
     * The point is the start hour times two, plus one for a half-past start: 00:00:00 gives 0, and
     * 08:00:00 in TIME_POINT_17 gives 16.
     */
    TIME_POINT_1("00:00:00", "00:30:00", 0),
    TIME_POINT_2("00:30:00", "01:00:00", 1),
    TIME_POINT_3("01:00:00", "01:30:00", 2),
    TIME_POINT_4("01:30:00", "02:00:00", 3),
    TIME_POINT_5("02:00:00", "02:30:00", 4),
    TIME_POINT_6("02:30:00", "03:00:00", 5),
    TIME_POINT_7("03:00:00", "03:30:00", 6),
    TIME_POINT_8("03:30:00", "04:00:00", 7),
    TIME_POINT_9("04:00:00", "04:30:00", 8),
    TIME_POINT_10("04:30:00", "05:00:00", 9),
    TIME_POINT_11("05:00:00", "05:30:00", 10),
    TIME_POINT_12("05:30:00", "06:00:00", 11),
    TIME_POINT_13("06:00:00", "06:30:00", 12),
    TIME_POINT_14("06:30:00", "07:00:00", 13),
    TIME_POINT_15("07:00:00", "07:30:00", 14),
    TIME_POINT_16("07:30:00", "08:00:00", 15),
    TIME_POINT_17("08:00:00", "08:30:00", 16),
    TIME_POINT_18("08:30:00", "09:00:00", 17),
    TIME_POINT_19("09:00:00", "09:30:00", 18),
    TIME_POINT_20("09:30:00", "10:00:00", 19),
    TIME_POINT_21("10:00:00", "10:30:00", 20),
    TIME_POINT_22("10:30:00", "11:00:00", 21),
    TIME_POINT_23("11:00:00", "11:30:00", 22),
    TIME_POINT_24("11:30:00", "12:00:00", 23),
    TIME_POINT_25("12:00:00", "12:30:00", 24),
    TIME_POINT_26("12:30:00", "13:00:00", 25),
    TIME_POINT_27("13:00:00", "13:30:00", 26),
    TIME_POINT_28("13:30:00", "14:00:00", 27),
    TIME_POINT_29("14:00:00", "14:30:00", 28),
    TIME_POINT_30("14:30:00", "15:00:00", 29),
    TIME_POINT_31("15:00:00", "15:30:00", 30),
    TIME_POINT_32("15:30:00", "16:00:00", 31),
    TIME_POINT_33("16:00:00", "16:30:00", 32),
    TIME_POINT_34("16:30:00", "17:00:00", 33),
    TIME_POINT_35("17:00:00", "17:30:00", 34),
    TIME_POINT_36("17:30:00", "18:00:00", 35),
    TIME_POINT_37("18:00:00", "18:30:00", 36),
    TIME_POINT_38("18:30:00", "19:00:00", 37),
    TIME_POINT_39("19:00:00", "19:30:00", 38),
    TIME_POINT_40("19:30:00", "20:00:00", 39),
    TIME_POINT_41("20:00:00", "20:30:00", 40),
    TIME_POINT_42("20:30:00", "21:00:00", 41),
    TIME_POINT_43("21:00:00", "21:30:00", 42),
    TIME_POINT_44("21:30:00", "22:00:00", 43),
    TIME_POINT_45("22:00:00", "22:30:00", 44),
    TIME_POINT_46("22:30:00", "23:00:00", 45),
    TIME_POINT_47("23:00:00", "23:30:00", 46),
    /**
     * The last slot's end is written as 24:00:00 rather than wrapping to 00:00:00, so each end
     * string stays later than its start.
     */
    TIME_POINT_48("23:30:00", "24:00:00", 47);

    companion object {

        fun getTimePoint(time: String) : Int {
            values().forEach {
                val startTime = it.startTime
                val endTime = it.endTime
                // Each slot's end equals the next slot's start, so the slot that takes an exact
                // boundary time depends on how the two checks treat equality; the earlier slot is
                // tried first.
                if (TimeUtils.judgeTime2IsAfterOrSame(startTime, time) && TimeUtils.judgeTime2IsAfter(time, endTime)) {
                    return it.point
                }
            }

            // -1 means no slot accepted the time, so the result is not always a valid point.
            return -1
        }
    }
}
