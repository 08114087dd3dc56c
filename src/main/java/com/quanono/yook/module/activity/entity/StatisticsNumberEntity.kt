/*
 * Holds an activity's entered participant count alongside its maximum and minimum participant
 * limits.
 */
package com.quanono.yook.module.activity.entity

data class StatisticsNumberEntity(
    /**
     * 参与人数
     */
    val entereNumber: Int,
    /**
     * 最大参与人数
     */
    val maxNumber: Int,
    /**
     * 最少参与人数
     */
    val minNumber: Int
)
