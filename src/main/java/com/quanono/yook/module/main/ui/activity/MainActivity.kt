/*
 * Hosts four tab fragments in mainFl. All are added once and switched by hide and show, so each
 * keeps its state, and current tracks the one shown. On every resume it asks for the message count
 * and rebroadcasts it on the event bus. A mainFinish event closes the screen.
 */
package com.quanono.yook.module.main.ui.activity

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.main.ui.fragment.HomeFragment
import com.quanono.yook.module.main.ui.fragment.MessageFragment
import com.quanono.yook.module.main.ui.fragment.MineFragment
import com.quanono.yook.module.main.ui.fragment.SportFragment
import com.quanono.yook.module.main.vm.MainViewModel
import kotlinx.android.synthetic.main.activity_main.*

/**
 * 主页：首页、运动、消息、我的四个tab
 */
class MainActivity : BaseActivity<MainViewModel>() {

    // After re-creation the fragment manager already holds the fragments tagged main0 to main3.
    // Reusing them by tag stops duplicates being added over them, and the fresh instances made
    // here are then dropped.
    private val fragments: Array<Fragment> by lazy {
        arrayOf(HomeFragment(), SportFragment(), MessageFragment(), MineFragment())
            .mapIndexed { i, f -> supportFragmentManager.findFragmentByTag("main$i") ?: f }.toTypedArray()
    }
    private val tabs: Array<TextView> by lazy { arrayOf(mainTabHome, mainTabSport, mainTabMessage, mainTabMine) }
    private var current = 0

    override fun providerVMClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun useImmersionBar(): Boolean = false

    override fun initView() {
        val transaction = supportFragmentManager.beginTransaction()
        // Restored fragments are already added, so only new ones are added, and every fragment but
        // current is hidden. current is not saved, so a re-created screen shows the first tab
        // again.
        fragments.forEachIndexed { i, fragment ->
            if (!fragment.isAdded) transaction.add(R.id.mainFl, fragment, "main$i")
            if (i != current) transaction.hide(fragment) else transaction.show(fragment)
        }
        transaction.commit()
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { showTab(i) } }
        showTab(current)
    }

    /**
     * 切换tab
     */
    fun showTab(index: Int) {
        if (index != current) {
            // Hides the old tab before current is changed, since the hide reads it. For example,
            // going from 0 to 2 hides HomeFragment and shows MessageFragment.
            supportFragmentManager.beginTransaction().hide(fragments[current]).show(fragments[index]).commit()
            current = index
        }
        // Runs even when the index is unchanged, so the first call from initView only colors the
        // tabs.
        tabs.forEachIndexed { i, tab -> tab.setTextColor(getCol(if (i == index) R.color.colorPrimary else R.color.hint_text)) }
    }

    override fun initData() {
        //退出登录时关闭主页
        LiveEventBus.get<Any>("mainFinish").observe(this, Observer { finish() })
    }

    override fun startObserve() {
        //消息数量通知各页面
        mViewModel.allMsgCountResult.observe(this, Observer {
            // Null counts are dropped. Other pages get the count through the refreshMsgNum event.
            if (it != null) LiveEventBus.get<Any>("refreshMsgNum").post(it)
        })
    }

    override fun onResume() {
        super.onResume()
        // Asked again on every resume, so returning from another screen refreshes the count.
        mViewModel.getAllMsgCount()
    }

    /**
     * 设置状态栏：运动页沉浸，其他页白底黑字
     */
    fun setDiyStatusBar(isSport: Boolean) {
        // Both branches end with dark status bar text. The sport page draws under a transparent
        // bar, and other pages get a white bar with content kept below it.
        val bar = ImmersionBar.with(this)
        if (isSport) {
            bar.transparentStatusBar().fitsSystemWindows(false)
        } else {
            bar.statusBarColor(R.color.white).fitsSystemWindows(true)
        }
        bar.statusBarDarkFont(true).init()
    }
}
