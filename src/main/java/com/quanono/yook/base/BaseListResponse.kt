/*
 * Holds one page of a list result with its paging fields.
 */
package com.quanono.yook.base

data class BaseListResponse<T>(
    val count : Int,
    val list : List<T>,
    val pageNo :Int,
    val pageSize :Int,
    val hasNextPage :Boolean
)
