/*
 * Maps the weekday keys "1" to "7" to Chinese day names, Monday first.
 */
package com.quanono.yook.module.course.entity

enum class WeekBean(val keyWeek: String, val weekName: String) {
    MON("1", "周一"),
    TUE("2", "周二"),
    WED("3", "周三"),
    THU("4", "周四"),
    FRI("5", "周五"),
    SAT("6", "周六"),
    SUN("7", "周日");

    companion object {
        /**
         * Checks every day in turn. A key that matches no day, such as "8", returns MON rather
         * than failing.
         */
        fun valuesOf(keyWeek: String): WeekBean {
            var bean = MON
            values().forEach {
                if (keyWeek == it.keyWeek) {
                    bean = it
                }
            }
            return bean
        }
    }
}
