/*
 * Turns a chat username into an EaseUser with a nickname and avatar. It reads the local Room table
 * first. On a miss it asks CommonViewModel for the user and saves the reply for later lookups.
 */
package com.quanono.yook.utils.msg

import android.content.Context
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.hyphenate.easeui.domain.EaseUser
import com.quanono.yook.app.log
import com.quanono.yook.module.commonVm.vm.CommonViewModel
import com.quanono.yook.module.message.entity.EaseMyUser
import com.quanono.yook.module.message.entity.YookSimpleUser
import me.yokeyword.fragmentation.SupportActivity

/**
 * des：用户管理器
 */
class UserLocalManager(private val activity: SupportActivity) {
    /**
     * The view model is scoped to the activity and added to the activity's lifecycle as an
     * observer.
     */
    private val mViewModel: CommonViewModel =
        ViewModelProviders.of(activity).get(CommonViewModel::class.java).apply {
            //绑定activity生命周期
            activity.lifecycle.addObserver(this)
        }

    /**
     * Returns null when the user is not stored yet. The network reply is only saved, so a later
     * call returns it.
     */
    fun getUserInfo(context: Context, username: String): EaseUser? {
        log(username)
        //连接数据库
        val dao = EaseUserDatabase.getDatabase(context).easeUserDao()
        var easeUser: EaseUser? = null
        val userList = dao.getUserListByUserId(username)
        // A miss starts the fetch; observing after the request still delivers the value, because
        // LiveData hands its latest value to new observers.
        if (userList!!.isEmpty()) {
            mViewModel.getChatUser(username)
            mViewModel.chatUserResult.observe(activity, object : Observer<YookSimpleUser?> { override fun onChanged(it: YookSimpleUser?) {
                // The result is shared by the activity: only the user asked for is taken, once.
                if (it?.id != username) return
                // The observer removes itself, so each lookup inserts at most one row.
                mViewModel.chatUserResult.removeObserver(this)
                //转型
                easeUser = EaseUser()
                easeUser!!.nickname = it!!.userName
                easeUser!!.avatar = it.headPortrait
                // The row is keyed by the reply's id, which has just been checked to equal
                // username.
                var user = EaseMyUser(it.id, it.userName, it.headPortrait)
                dao.insertUser(user)
            } })
        } else {
            // Only the first row is used; with the userId query the list holds rows for that one
            // id.
            val user = userList[0]
            easeUser = EaseUser()
            easeUser!!.nickname = user!!.nickName
            easeUser!!.avatar = user!!.avatarUrl
        }
        // On a miss the value is still null, since the observer sets easeUser only after this
        // return.
        return easeUser
    }
}
