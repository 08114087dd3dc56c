package com.quanono.yook.module.message.ui.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.easeui.EaseIM
import com.hyphenate.easeui.provider.EaseUserProfileProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.constant.EventConstants
import com.quanono.yook.module.commonVm.vm.CommonViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.utils.msg.UserLocalManager
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_conversation_list.*
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible
import me.yokeyword.fragmentation.SupportActivity

/**
 * 会话列表: system messages and order confirmations with their counts from the server, then the
 * chat conversations, newest first, with their unread counts. Names and avatars come from the
 * local user cache, which this list hands to EaseIM as its user provider; the rows are drawn again
 * as users missing from the cache arrive.
 */
class ConversationListFragment : BaseFragment<CommonViewModel>() {

    private val adapter: ConversationAdapter by lazy { ConversationAdapter() }

    private val userLocalManager: UserLocalManager by lazy { UserLocalManager(_mActivity as SupportActivity) }

    override fun providerVMClass(): Class<CommonViewModel>? = CommonViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.fragment_conversation_list

    override fun initView() {
        EaseIM.getInstance().userProvider = EaseUserProfileProvider { userLocalManager.getUserInfo(_mActivity, it) }
        conversationRv.linearLayoutVertical().bindAdapter(adapter)
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("conversationId", adapter.data[position].conversationId())
            bundle.putInt("chatType", 1)
            ARouterUtil.startParamsActivity("/msg/chat", bundle)
        }
        conversationSystemRoot.clicksThrottleFirst().subscribe { ARouterUtil.startActivity("/msg/systemMsg") }
        conversationOrderRoot.clicksThrottleFirst().subscribe { ARouterUtil.startActivity("/msg/ConfirmOrderMsg") }
    }

    override fun initData() {
        LiveEventBus.get(EventConstants.REFRESH_CONVERSATION_LIST, Boolean::class.java).observe(this, Observer {
            refresh()
        })
    }

    override fun startObserve() {
        mViewModel.allMsgCountResult.observe(this, Observer {
            showNum(conversationSystemNum, it!!.messageCount)
            showNum(conversationOrderNum, it.seeNumber)
        })
        // Users that the rows' cache misses fetch (UserLocalManager) are stored after this observer runs; then the rows show their names.
        ViewModelProviders.of(_mActivity).get(CommonViewModel::class.java).chatUserResult.observe(this, Observer {
            conversationRv.post { adapter.notifyDataSetChanged() }
        })
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        mViewModel.getAllMsgCount()
        adapter.setNewData(EMClient.getInstance().chatManager().allConversations.values
            .filter { it.lastMessage != null }
            .sortedByDescending { it.lastMessage!!.msgTime })
    }

    private fun showNum(view: TextView, num: Int) {
        view.text = "$num"
        if (num > 0) view.visible() else view.gone()
    }

    private class ConversationAdapter :
        BaseQuickAdapter<EMConversation, BaseViewHolder>(R.layout.item_conversation) {

        override fun convert(helper: BaseViewHolder, item: EMConversation) {
            val user = EaseIM.getInstance().userProvider?.getUser(item.conversationId())
            helper.setText(R.id.itemConversationName, user?.nickname ?: item.conversationId())
            helper.setText(R.id.itemConversationMsg, (item.lastMessage?.body as? EMTextMessageBody)?.message ?: "")
            user?.avatar?.let { ImageLoader.load(mContext, it, helper.getView<CircleImageView>(R.id.itemConversationAvatar)) }
            val unread = helper.getView<TextView>(R.id.itemConversationUnread)
            unread.text = "${item.unreadMsgCount}"
            if (item.unreadMsgCount > 0) unread.visible() else unread.gone()
        }
    }
}
