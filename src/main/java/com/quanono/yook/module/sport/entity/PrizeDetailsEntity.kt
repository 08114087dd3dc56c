/*
 * Pairs an optional Month with an optional Week; either may be null.
 */
package com.quanono.yook.module.sport.entity

data class PrizeDetailsEntity(
    val month: Month?,
    val week: Week?
)
