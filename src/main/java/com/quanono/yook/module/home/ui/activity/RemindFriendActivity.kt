/*
 * Lets the user pick people from a blacklist, loaded through MineViewModel, and returns the chosen
 * names and ids to the calling screen. initData reads the preselected ids and the list type from
 * the intent and requests the list; the blackListResult observer builds userList, marks the
 * preselected entries and hands the list to the adapter. The search box filters userList by name,
 * and row taps toggle each entity's isChoose flag. The confirm button then reads those flags back
 * out of userList.
 */
package com.quanono.yook.module.home.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.home.entity.ChooseUserEntity
import com.quanono.yook.module.home.ui.adapter.RemindPersonAdapter
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.KeyboardHelper
import com.quanono.yook.utils.SoftKeyBoardListener
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import kotlinx.android.synthetic.main.activity_remind_friend.*
import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible

/**
 * 提醒朋友
 * 1、黑名单
 * 2、好友列表
 */
class RemindFriendActivity : BaseActivity<MineViewModel>(), SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    /**
     * Holds the full list from the last response. Filtered views share these same entity objects,
     * so a selection made while searching stays set here.
     */
    private var userList :List<ChooseUserEntity> = listOf()
    override fun providerVMClass(): Class<MineViewModel>? = MineViewModel::class.java
    /**
     * Pipe-separated ids of users who are already chosen. For example, "7|12" preselects the
     * entries whose userId is 7 or 12.
     */
    var userListStr :String = ""
    var userChooseType :Int = 1 // 1、黑名单列表  2、好友列表

    private val adapter :RemindPersonAdapter by lazy {
        RemindPersonAdapter()
    }
    override fun initView() {
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(this)
        initTitle()
        initSearchView()
        initRv()
    }

    /**
     * Requires intent extras; the !! throws if the activity is started without any.
     */
    override fun initData() {
        val bundle = intent.extras
        userListStr = bundle!!.getString("userListStr","")
        userChooseType = bundle.getInt("userType",BLACK_LIST)
        // Only the blacklist type starts a load, so FRIEND_LIST leaves the list empty.
        if (userChooseType == BLACK_LIST) {
            getBlackList()
        }
    }

    /**
     * Requests the first 100 entries whose username matches keyword. The reply arrives in
     * startObserve, which also closes the loading dialog.
     */
    private fun getBlackList(keyword :String = "") {
        showLoadingDialog()
        val param = mutableMapOf<String, String>()
        param["page"] = "1"
        param["size"] = "100"
        param["username"] = keyword
        mViewModel.getBlackList(param)
    }

    private fun initTitle() {
        titleBarBack.setOnClickListener { finish() }
        titleBarCenterText.text = if (userChooseType == BLACK_LIST) "黑名单" else ""
        titleBarRightText.text = "确定"
        titleBarRightText.setTextColor(getCol(R.color.white))
        titleBarRightText.background = DrawableCreator.Builder()
            .setCornersRadius(dp2px(4).toFloat())
            .setSolidColor(getCol(R.color.colorPrimary))
            .build()
        // Reads from userList rather than the adapter, so selections hidden by the current search
        // are still returned. For example, choosing A (id 3) and B (id 9) gives nameList "A,B" and
        // idList "3|9", which is the same format as userListStr.
        titleBarRightText.setOnClickListener {
            //回传数据
            val nameList = userList.filter { it.isChoose }.joinToString(",") { it.userName }
            val idList = userList.filter { it.isChoose }.joinToString("|") { it.userId }
            val intent = Intent().apply {
                putExtra("nameList", nameList)
                putExtra("idList", idList)
            }
            setResult(17,intent)
            finish()
        }
    }

    private fun initSearchView() {
        searchViewShowRoot.setOnClickListener {
            KeyboardHelper.showKeyboard(searchInput,true)
        }
        searchInput.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Case-sensitive substring filter over the full list. An empty keyword shows
            // everything again, since every name contains "".
            override fun afterTextChanged(p0: Editable?) {
                val keyword = p0.toString()
                adapter.setNewData(userList.filter {
                    it.userName.contains(keyword)
                })
            }
        })
    }

    private fun initRv() {
        remindPersonRv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(1.0f)).bindAdapter(adapter)
        // Flips the flag on the shared entity, then re-sets the same item so its row redraws.
        adapter.setOnItemClickListener{ adapter, _, position ->
            val data = adapter.data[position] as ChooseUserEntity
            data.isChoose = !data.isChoose
            adapter.setData(position,adapter.data[position])
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_remind_friend

    /**
     * Switches from the collapsed search row to the editable one when the keyboard opens.
     */
    override fun keyBoardShow(height: Int) {
        searchViewShowRoot.gone()
        searchViewEditRoot.visible()
        //手动获取焦点
        searchInput.requestFocus()
    }

    /**
     * The edit row stays open while a keyword is present, so the active filter stays visible.
     */
    override fun keyBoardHide(height: Int) {
        //键盘隐藏时，判断编辑框内容是否为空，不为空，不处理
        val inputKeyword = searchInput.text.toString()
        if (inputKeyword.isEmpty()){
            searchViewShowRoot.visible()
            searchViewEditRoot.gone()
        }
    }

    override fun startObserve() {
        mViewModel.blackListResult.observe(this, Observer { value ->
            dismissLoadingDialog()
            // Each response rebuilds the list with every entry unselected, using blacklistId as
            // the id. Preselection is then reapplied below.
            userList = value.list.map {
                ChooseUserEntity(it.blacklistId,it.userInfo.userName,it.userInfo.headPortrait,false)
            }
            //选中的用户
            if (userListStr.isNotEmpty()) {
                // Compares every entry against every preselected id, marking any match.
                val selectedUsers = userListStr.split("|")
                for (i in 0 until userList.size) {
                    selectedUsers.forEach { key ->
                        if (userList[i].userId == key)
                            userList[i].isChoose = true
                    }
                }
            }
            adapter.setNewData(userList)
        })

        // Errors also close the loading dialog, so a failed request does not leave it showing.
        mViewModel.errorMsg.observe(this, Observer { value ->
            toast(value)
            dismissLoadingDialog()
        })
    }

    companion object {
        const val REMIND_REQUEST_CODE = 10011
        const val BLACK_LIST = 1    //从黑名单里面选择
        const val FRIEND_LIST = 2   //从好友列表里面选择
    }
}
