// Stand-in for com.hyphenate.easeui.modules.chat.EaseChatFragment (not served here): a chat screen
// for the conversation named by the "conversationId" argument ("chatType" is kept too). Long
// pressing a message offers 复制/删除/撤回, handed to onMenuItemClick with the app's ids
// action_chat_copy, action_chat_delete, action_chat_recall (looked up by name); tapping a sender
// calls onUserAvatarClick.
package com.hyphenate.easeui.modules.chat

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.modules.menu.MenuItemBean

open class EaseChatFragment : Fragment() {
    protected lateinit var mContext: Activity
    protected lateinit var chatLayout: EaseChatLayout
    protected var conversationId: String = ""
    protected var chatType: Int = 1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        chatLayout = EaseChatLayout(inflater.context)
        return chatLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            conversationId = it.getString("conversationId") ?: ""
            chatType = it.getInt("chatType", 1)
        }
        initView()
        initListener()
    }

    open fun initView() {
        chatLayout.init(conversationId)
    }

    open fun initListener() {
        chatLayout.chatMessageListLayout.onAvatarClick = { onUserAvatarClick(it) }
        chatLayout.chatMessageListLayout.onMessageLongClick = { showMenu(it) }
    }

    open fun onUserAvatarClick(username: String) {}

    /** Return true when the item was handled. */
    open fun onMenuItemClick(item: MenuItemBean, message: EMMessage): Boolean = false

    private fun showMenu(message: EMMessage) {
        val items = listOf("action_chat_copy" to "复制", "action_chat_delete" to "删除", "action_chat_recall" to "撤回")
            .map { (name, title) -> MenuItemBean(resources.getIdentifier(name, "id", mContext.packageName), title) }
            .filter { it.itemId != 0 }
        AlertDialog.Builder(mContext)
            .setItems(items.map { it.title }.toTypedArray()) { _, which -> onMenuItemClick(items[which], message) }
            .show()
    }
}
