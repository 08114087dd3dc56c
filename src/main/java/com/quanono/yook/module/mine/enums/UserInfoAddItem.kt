/*
 * Three fixed entries: ADD_BLACK and REMOVE_BLACK share id 0 and the same image, differing only in
 * title and visible (0 versus 1), while REPORT has id 1 and visible -1.
 */
package com.quanono.yook.module.mine.enums

import com.quanono.yook.R

enum class UserInfoAddItem(
    val id: Int,
    val title: String,
    val img: Int,
    val visible: Int
) {
    ADD_BLACK(
        id = 0,
        title = "加黑名单",
        img = R.mipmap.ic_message_add_user,
        visible = 0
    ),
    REMOVE_BLACK(
        id = 0,
        title = "移除黑名单",
        img = R.mipmap.ic_message_add_user,
        visible = 1
    ),
    REPORT(
        id = 1,
        title = "举报",
        img = R.mipmap.ic_message_group_chat,
        visible = -1
    )
}
