// Stand-in for com.hyphenate.easeui.modules.menu.MenuItemBean (not served here): one entry of a
// message's long-press menu.
package com.hyphenate.easeui.modules.menu

class MenuItemBean internal constructor(val itemId: Int, internal val title: String)
