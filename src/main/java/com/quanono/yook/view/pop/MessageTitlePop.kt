/*
 * Shows message title entries as a vertical list in a popup attached to an anchor view. On
 * creation the list is bound to the adapter; setData swaps in new entries, and a tapped row's
 * position goes to the listener before the popup closes.
 */
package com.quanono.yook.view.pop

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.quanono.yook.R
import com.quanono.yook.module.message.entity.MessageTitleEntity
import com.quanono.yook.module.message.ui.adapter.MessageTitleAdapter
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.linearLayoutVertical

class MessageTitlePop(context: Context) : AttachPopupView(context) {

    var onMsgPopupItemClickListener: OnMsgPopupItemClickListener? = null
    override fun getImplLayoutId(): Int = R.layout.pop_message_choose

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    override fun getBackground(): Drawable? {

        return ContextCompat.getDrawable(context, R.drawable.bg_message_pop)
    }

    /**
     * Created lazily, so setData may run before onCreate; initView later binds this same instance.
     */
    private val adapterChoose: MessageTitleAdapter by lazy { MessageTitleAdapter() }

    private fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.messageChooseRv)
        recyclerView.linearLayoutVertical()
            .bindAdapter(adapterChoose)
        // The listener must be set before any tap, or the non-null assertion throws.
        adapterChoose.setOnItemClickListener { _, _, position ->
            onMsgPopupItemClickListener!!.onItemClickListener(position)
            dismiss()
        }
    }

    fun setData(list: List<MessageTitleEntity>) {
        adapterChoose.setNewData(list)
    }

}
