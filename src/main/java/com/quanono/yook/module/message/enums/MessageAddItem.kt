/*
 * Lists the message add-menu entries, each pairing an id, title and mipmap image.
 */
package com.quanono.yook.module.message.enums

import com.quanono.yook.R

enum class MessageAddItem(val id: Int, val title: String, val img: Int) {
    ADD_FRIEND(0, "添加好友", R.mipmap.ic_message_add_user),
    /**
     * The id is not the ordinal: SCAN has ordinal 1 but id 2.
     */
    SCAN(2, "扫一扫", R.mipmap.ic_message_scan);
}
