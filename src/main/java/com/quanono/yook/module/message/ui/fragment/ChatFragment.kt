/*
 * Customizes the library chat screen. It restyles the message list, restores the unsent draft,
 * trims the extend menu to two entries, and handles copy, delete and recall from the message menu.
 * The draft goes through EasePreferenceManager keyed by conversationId: it is read in initView and
 * written in onStop when the activity finishes. After saving, the fragment posts a
 * "refreshConversationList" event on LiveEventBus.
 */
package com.quanono.yook.module.message.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.easeui.manager.EasePreferenceManager
import com.hyphenate.easeui.modules.chat.EaseChatFragment
import com.hyphenate.easeui.modules.chat.interfaces.OnRecallMessageResultListener
import com.hyphenate.easeui.modules.menu.MenuItemBean
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.app.toast

class ChatFragment : EaseChatFragment(), OnRecallMessageResultListener {

    /**
     * Assigned in initView; the copy action in onMenuItemClick depends on that having run first.
     */
    private lateinit var clipboard: ClipboardManager

    override fun initView() {
        super.initView()
        // The !! throws if the fragment is not attached to a context at this point.
        clipboard = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        chatLayout.chatMessageListLayout.apply {
            background = ColorDrawable(Color.parseColor("#f5f5f5"))
            setItemTextSize(EaseCommonUtils.sp2px(mContext, 14f).toInt())
        }

        chatLayout.chatInputMenu.apply {
            // Restores the draft that saveUnSendMsg stored for this same conversationId.
            primaryMenu.editText.setText(
                EasePreferenceManager.getInstance().getUnSendMsgInfo(conversationId)
            )
            emojiconMenu
            resetChatExtendMenu()
        }
    }

    override fun initListener() {
        super.initListener()
        chatLayout.setOnRecallMessageResultListener(this)
    }

    private fun resetChatExtendMenu() {
        chatLayout.chatInputMenu.chatExtendMenu?.run {
            // Clearing first removes the default entries, so only the photo album and camera items
            // remain.
            clear()
            registerMenuItem(
                "相册",
                R.drawable.ease_chat_image_selector,
                R.id.extend_item_picture,
            )
            registerMenuItem(
                "拍摄",
                R.drawable.ease_chat_takepic_selector,
                R.id.extend_item_take_picture,
            )
        }
    }

    override fun onUserAvatarClick(username: String) {
        toast("点击了 头像 username=$username")
    }

    override fun onMenuItemClick(item: MenuItemBean, message: EMMessage): Boolean {
        when (item.itemId) {
            R.id.action_chat_copy -> {
                // The cast requires a text message body; any other body type throws
                // ClassCastException here.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, (message.body as EMTextMessageBody).message))
                toast("已复制")
                return true
            }
            R.id.action_chat_delete -> {
                chatLayout.deleteMessage(message)
                return true
            }
            R.id.action_chat_recall-> {
                chatLayout.recallMessage(message)
                return true
            }
        }
        // Unrecognized item ids return false, meaning this override did not handle them.
        return false
    }

    override fun onStop() {
        super.onStop()

        // The draft is saved only when the activity is finishing, not when the chat is merely put
        // in the background.
        if (mContext != null && mContext.isFinishing) {
            if (chatLayout.chatInputMenu != null) {
                saveUnSendMsg(conversationId, chatLayout.inputContent)
                // The event carries true so subscribers to the conversation list can reload after
                // the draft changes.
                LiveEventBus.get<Boolean>("refreshConversationList").post(true)
            }
        }
    }

    private fun saveUnSendMsg(toChatUsername: String, content: String) {
        EasePreferenceManager.getInstance().saveUnSendMsgInfo(toChatUsername, content)
    }

    override fun recallSuccess(message: EMMessage) {
    }

    /**
     * Every failure shows the same message, whatever the code or errorMsg.
     */
    override fun recallFail(code: Int, errorMsg: String) {
        toast("服务暂未开通")
    }

    companion object {
        private val TAG = ChatFragment::class.java.simpleName
    }
}
