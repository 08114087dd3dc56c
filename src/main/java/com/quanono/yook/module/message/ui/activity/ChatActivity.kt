/*
 * Hosts a chat screen. It reads the conversation id and chat type from the launching intent, hands
 * the same extras to a ChatFragment in the fl_fragment container, and sets the title bar from the
 * user provider. setDefaultTitle depends on the fields that getIntentData fills in initView, so
 * initView has to run before initData.
 */
package com.quanono.yook.module.message.ui.activity

import android.view.View
import com.hyphenate.easeui.EaseIM
import com.hyphenate.easeui.widget.EaseTitleBar
import com.quanono.yook.R
import com.quanono.yook.base.BaseNormalActivity
import com.quanono.yook.module.message.ui.fragment.ChatFragment

class ChatActivity : BaseNormalActivity(), EaseTitleBar.OnBackPressListener {

    private var conversationId = ""
    private var historyMsgId = ""
    private var chatType = 0

    private val chatFragment: ChatFragment by lazy { ChatFragment() }


    override fun initView() {
        getIntentData()
        chatFragment.arguments = intent.extras
        // The fragment is added only when the container is empty, so a recreated activity whose
        // restored fragment is already in place does not get a second one.
        if (supportFragmentManager.findFragmentById(R.id.fl_fragment) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_fragment, chatFragment).commit()
        }
        findViewById<EaseTitleBar>(R.id.title_bar_message).setOnBackPressListener(this)
    }

    private fun getIntentData() {
        // conversationId is required: a missing extras bundle or a missing key throws here.
        // chatType falls back to 1, and only 2 gives an empty title.
        conversationId = intent.extras!!.getString("conversationId")!!
        chatType = intent.extras!!.getInt("chatType", 1)

    }

    override fun initData() {
        setDefaultTitle()
    }

    private fun setDefaultTitle() {
        val toChatUserName: String = if (chatType != 2) {
            val provider = EaseIM.getInstance().userProvider
            val user = provider?.getUser(conversationId)
            if (user != null) user.nickname else conversationId
        } else {
            ""
        }
        findViewById<EaseTitleBar>(R.id.title_bar_message).title = toChatUserName
    }

    override fun onBackPress(view: View?) {
        onBackPressed()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_chat
    }

    override fun userSoftHide(): Boolean {
        return false
    }

}
