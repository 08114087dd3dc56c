/*
 * Signs in a named user who follows two users, has one fan and one post. It opens the mine tab of
 * MainActivity and checks the name and the counters. It then clicks the avatar, fans and settings
 * entries and checks which activity each one starts.
 */
package com.quanono.yook.module.mine

import android.widget.TextView
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.main.ui.activity.MainActivity
import com.quanono.yook.module.mine.ui.activity.MyFollowListActivity
import com.quanono.yook.module.mine.ui.activity.SettingActivity
import com.quanono.yook.module.mine.ui.activity.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The mine tab shows the signed-in user and opens the user's screens. */
class MineTabTest : AppTest() {
    @Test
    fun theMineTabShowsTheUserAndOpensItsEntries() {
        val me = signInNew("我自己")
        val fan = otherUser("粉丝")
        follows(me, otherUser("跑者"), otherUser("教练"))
        follows(fan, me)
        addPost(me, "第一条动态")
        val main = launch(MainActivity::class.java)
        click(main.findViewById(R.id.mainTabMine))
        val name = main.findViewById<TextView>(R.id.mineName)
        waitUntil { name.text.toString() == "我自己" }
        // The counts follow from the setup: one post, two users followed, one fan.
        assertEquals(listOf("1", "2", "1"), listOf(R.id.mineMomentNum, R.id.mineFollowNum, R.id.mineFansNum)
            .map { main.findViewById<TextView>(it).text.toString() })

        click(main.findViewById(R.id.mineAvatar))
        // The avatar opens the profile editor.
        assertEquals(UserInfoActivity::class.java.name, nextStarted().component!!.className)
        click(main.findViewById(R.id.mineFansRoot))
        val fans = nextStarted()
        // The fans entry opens the follow lists with intItem 2, the same extra FollowListTest
        // launches them with.
        assertEquals(MyFollowListActivity::class.java.name to 2, fans.component!!.className to fans.getIntExtra("intItem", -1))
        click(main.findViewById(R.id.mineSettingRoot))
        assertEquals(SettingActivity::class.java.name, nextStarted().component!!.className)
    }
}
