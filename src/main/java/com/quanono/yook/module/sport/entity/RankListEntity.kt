/*
 * Immutable pairing of a list of RankDetail entries with a single MineRankDetail record.
 */
package com.quanono.yook.module.sport.entity

data class RankListEntity(
    val ranklist: List<RankDetail>,
    val userrank: MineRankDetail
)
