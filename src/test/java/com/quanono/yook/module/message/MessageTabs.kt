package com.quanono.yook.module.message

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.message.ui.fragment.ConversationListFragment
import me.yokeyword.fragmentation.SupportActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The message tab: the activity holding it and its view. */
class Tab(val host: ActivityController<*>, val view: View)

/** The message tab's conversation list. */
fun AppTest.openMessageTab(): Tab {
    val host = Robolectric.buildActivity(SupportActivity::class.java).setup()
    host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, ConversationListFragment()).commitNow()
    return Tab(host, host.get().findViewById(android.R.id.content))
}

/** The conversation row showing a text. */
fun AppTest.row(tab: View, text: String): View {
    val rv = tab.findViewById<RecyclerView>(R.id.conversationRv)
    return (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains(text) }
}
