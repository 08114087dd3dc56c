/*
 * Loads three message preferences, shows them on three switches, and posts all three values back
 * whenever a switch is toggled. Each value is a string in which "0" goes with a checked switch and
 * "1" with an unchecked one, in both directions. The fetch starts in initData. The switch
 * listeners are attached only inside the fetch-result observer, after the switches have been set
 * from the server values. Each request shows the loading dialog, and the matching result or error
 * observer closes it.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import android.widget.Switch

import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.clicksThrottleFirst

import luyao.util.ktx.ext.toast

/**
 * @title：消息设置
 */
class MessageSettingActivity : BaseActivity<MineViewModel>() {

    /**
     * These hold the values that will be posted. They stay "0" until the fetched settings replace
     * them.
     */
    private var isNotification = "0"
    private var isRemind = "0"
    private var isPush = "0"

    override fun providerVMClass(): Class<MineViewModel>? = MineViewModel::class.java

    override fun initView() {
        click()
    }

    override fun initData() {
        getInfo()
    }

    /**
     * Each listener changes only its own field but posts all three. For example, with 0/0/0
     * loaded, unchecking classSwitch sends isNotification "0", isPush "0", isRemind "1".
     */
    private fun setSwitch() {
        findViewById<Switch>(R.id.messageSwitch)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    isNotification = "0"
                    setInfo()
                } else {
                    isNotification = "1"
                    setInfo()
                }
            }
        findViewById<Switch>(R.id.classSwitch)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    isRemind = "0"
                    setInfo()
                } else {
                    isRemind = "1"
                    setInfo()
                }
            }
        findViewById<Switch>(R.id.hotSwitch)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    isPush = "0"
                    setInfo()
                } else {
                    isPush = "1"
                    setInfo()
                }
            }
    }

    override fun startObserve() {
        with(mViewModel) {
            messagePrivacySet.observe(this@MessageSettingActivity, {
                dismissLoadingDialog()

                // The fetched values are copied first, so a later post carries the server values
                // for the switches the user did not touch.
                isNotification = it.isNotification
                isPush = it.isPush
                isRemind = it.isRemind

                // The switches are set before setSwitch attaches the listeners, so on first load
                // these assignments do not post anything back.
                findViewById<Switch>(R.id.messageSwitch).isChecked = isNotification == "0"
                findViewById<Switch>(R.id.hotSwitch).isChecked = isPush == "0"
                findViewById<Switch>(R.id.classSwitch).isChecked = isRemind == "0"

                setSwitch()
            })
            // Every toggle posts right away, so this success toast can appear once per switch
            // change.
            setMessagePrivacy.observe(this@MessageSettingActivity, {
                dismissLoadingDialog()
                toast("操作成功")
            })
            errorMsg.observe(this@MessageSettingActivity, {
                dismissLoadingDialog()
                toast(it)
            })
        }
    }

    private fun getInfo() {
        showLoadingDialog()
        mViewModel.fetchMessagePrivacySet()
    }

    /**
     * Each post reopens the loading dialog; setMessagePrivacy or errorMsg closes it.
     */
    private fun setInfo() {
        showLoadingDialog()

        mViewModel.postSetMessagePrivacy(
            mapOf(
                "isNotification" to isNotification,
                "isPush" to isPush,
                "isRemind" to isRemind
            )
        )
    }

    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {

                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_message_setting
}
