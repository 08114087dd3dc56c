/*
 * Shows the message tab: a conversation list in a child container plus two top-bar buttons.
 * initView fills the add-menu popup from MessageAddItem and attaches click handlers to both
 * buttons; initData then adds the conversation list if none is present. In the popup, the first
 * entry opens the QR code page and the second asks for camera and storage permissions before
 * opening the scanner. On becoming visible, the fragment asks the host MainActivity to switch its
 * status bar style.
 */
package com.quanono.yook.module.main.ui.fragment

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.main.ui.activity.MainActivity
import com.quanono.yook.module.message.entity.MessageTitleEntity
import com.quanono.yook.module.message.enums.MessageAddItem
import com.quanono.yook.module.message.ui.fragment.ConversationListFragment
import com.quanono.yook.module.message.vm.MessageViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.pop.MessageTitlePop
import com.quanono.yook.view.pop.OnMsgPopupItemClickListener
import com.tbruyelle.rxpermissions2.RxPermissions

class MessageFragment : BaseFragment<MessageViewModel>() {


    /**
     * Created on first use and then reused for every show, so the data and listener set in initPop
     * stay attached to it.
     */
    private val popMessageChoose by lazy { MessageTitlePop(_mActivity) }

    //用于权限申请
    private val permission by lazy { RxPermissions(this) }

    override fun providerVMClass(): Class<MessageViewModel>? = MessageViewModel::class.java

    override fun getLayoutResId(): Int {
        return R.layout.fragment_message
    }
    override fun initView() {
        initPop()

        //顶部按钮的点击事件
        val eventArr: Array<View> = arrayOf(
            requireView().findViewById(R.id.messageTopAddBtn),
            requireView().findViewById(R.id.messageTopFollowRoot))

        click(*eventArr)
    }

    private fun initFragment(){
        // Child fragments restored after recreation are already attached, so without this check a
        // second conversation list would be stacked in messageFl.
        if (childFragmentManager.findFragmentById(R.id.messageFl) != null) return
        val transaction = childFragmentManager.beginTransaction()
        // Adds a conversation list into messageFl unless one is already there.
        transaction.add(R.id.messageFl, ConversationListFragment())
        transaction.commit()
    }

    private fun initPop(){

        val data = arrayListOf<MessageTitleEntity>()
        // Popup positions follow MessageAddItem declaration order, so the 0 and 1 cases below
        // depend on that order.
        MessageAddItem.values().forEach {
            data.add(MessageTitleEntity(it.id,it.title,it.img))
        }
        popMessageChoose.setData(data)
        popMessageChoose.onMsgPopupItemClickListener = object : OnMsgPopupItemClickListener{
            override fun onItemClickListener(position: Int) {

                // Any position other than 0 or 1 does nothing.
                when(position){
                    0 -> {//跳转我的二维码
                        ARouterUtil.startParameterActivity("/mine/qrCode","form", 2)
                    }
                    1 ->{//扫一扫
                        requestCameraPermission()
                    }
                }
            }
        }
    }
    private fun requestCameraPermission(){
        // RxPermissions emits one combined result, true only if all three permissions are granted,
        // so denying storage alone also shows the camera toast.
        permission.request(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE).subscribe{

            if(it){
                ARouterUtil.startActivity("/home/scan")
            }else{
                toast("请先开启相机权限")
            }

        }
    }
    override fun initData() {
        initFragment()
    }

    override fun initLazy() {
        super.initLazy()
    }
    override fun initVisible() {
        super.initVisible()
        (activity as MainActivity).setDiyStatusBar(false)
    }

    private fun click(vararg views: View) {
        views.forEach {view ->
            view.clicksThrottleFirst()
                .subscribe {
                    // The subject is compared with views looked up again by id; this matches
                    // because they are the same instances collected in initView.
                    when(view){
                        requireView().findViewById<ImageView>(R.id.messageTopAddBtn) -> {

                            XPopup.Builder(_mActivity)
                                .popupPosition(PopupPosition.Bottom)
                                .hasShadowBg(false) // 去掉半透明背景
                                .atView(view)
                                .asCustom(popMessageChoose)
                                .show()
                        }
                        requireView().findViewById<LinearLayout>(R.id.messageTopFollowRoot) -> {
                            ARouterUtil.startParameterActivity("/mine/myFollowList", "intItem", 0)
                        }
                    }
                }
        }
    }

}
