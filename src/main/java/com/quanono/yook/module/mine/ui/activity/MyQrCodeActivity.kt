/*
 * Shows the user's avatar, a QR code and an invitation code, all read from SpHelper, and sets up
 * the title bar according to the injected form flag. With form 1, the right icon requests camera
 * and storage permissions and then opens the scan screen. Otherwise, the right icon snapshots
 * userImageRoot into bitmap and opens AddFriendPopup so that image can be shared. The callbacks in
 * shareListener recycle that same bitmap once a share succeeds, is cancelled or fails.
 */
package com.quanono.yook.module.mine.ui.activity

import android.Manifest
import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.drawToBitmap

import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.lxj.xpopup.XPopup
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseNormalActivity
import com.quanono.yook.module.main.ui.dialog.AddFriendPopup
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.share.OnShareListener
import com.quanono.yook.utils.share.ShareUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.vondear.rxfeature.tool.RxQRCode

import de.hdodenhof.circleimageview.CircleImageView

/**
 *Description:我的二维码
 *0:添加好友
 *1:我的二维码
 **/
class MyQrCodeActivity : BaseNormalActivity() {

    private val permission by lazy { RxPermissions(this) }
    private var popAddFriend: AddFriendPopup? = null
    /**
     * Holds the latest snapshot of userImageRoot. Each right-click in add-friend mode replaces it,
     * and shareListener recycles it after a share ends.
     */
    private var bitmap: Bitmap? = null

    override fun initView() {
        initStatusBar()
        initTitle()
    }

    @JvmField
    var form = 0

    private fun initTitle() {
        // Only form 1 gets the scan icon; every other value, including the default 0, gets the
        // share icon.
        if (form == 1) {
            findViewById<TitleBar>(R.id.myQrCodeTitleBar).title = "我的二维码"
            findViewById<TitleBar>(R.id.myQrCodeTitleBar).setRightIcon(R.mipmap.ic_white_scan)
        } else {
            findViewById<TitleBar>(R.id.myQrCodeTitleBar).title = "添加好友"
            findViewById<TitleBar>(R.id.myQrCodeTitleBar).setRightIcon(R.mipmap.id_detail_share_white)
        }
        findViewById<TitleBar>(R.id.myQrCodeTitleBar).setOnTitleBarListener(object :
            OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onRightClick(v: View?) {
                if (form == 1) {
                    requestCameraPermission()
                } else {
                    // drawToBitmap renders userImageRoot, as currently laid out, into a new bitmap
                    // of the view's size.
                    bitmap = findViewById<LinearLayout>(R.id.userImageRoot).drawToBitmap()
                    popAddFriend = AddFriendPopup(this@MyQrCodeActivity, bitmap)
                    XPopup.Builder(this@MyQrCodeActivity)
                        .moveUpToKeyboard(false)
                        .enableDrag(true)
                        .asCustom(popAddFriend)
                        .show()
                    // Both image callbacks pass the bitmap field rather than their viewBitmap
                    // argument, so the image shared is the snapshot taken on this click.
                    popAddFriend!!.onShareListener = object : OnShareListener {
                        override fun onShareImageToUser(viewBitmap: Bitmap) {
                            ShareUtils.shareWxImageToUser(
                                this@MyQrCodeActivity,
                                bitmap,
                                shareListener
                            )
                        }

                        override fun onShareImageToCircle(viewBitmap: Bitmap) {
                            ShareUtils.shareWxImageToCircle(
                                this@MyQrCodeActivity,
                                bitmap,
                                shareListener
                            )
                        }

                        override fun onShareLinkToCircle() {

                        }

                        override fun onShareLinkToUser() {

                        }

                    }
                }
            }

            override fun onTitleClick(v: View?) {
            }

        })
    }

    //请求相机权限
    fun requestCameraPermission() {
        // Requests all three permissions together. RxPermissions emits one combined boolean, which
        // is true only if every permission is granted.
        permission.request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
            .subscribe { granted ->
                when {
                    granted -> {
                        ARouterUtil.startActivity("/home/scan")
                    }
                    else -> {
                        toast("请先开启相机权限")
                    }
                }
            }
    }

    override fun initData() {
        // Values from SpHelper are cast to String, and the empty default means a missing avatar
        // reaches ImageLoader as an empty path.
        val avatar = SpHelper.getSp("userAvatar", "") as String
        ImageLoader.loadAvatar(this, avatar, findViewById<CircleImageView>(R.id.qrCodeAvatar))
        val userId = SpHelper.getSp("userId", "") as String
        // The QR payload is the stored userId, or the literal "Yook123456" when none is saved. The
        // second read returns the same value checked above.
        var codeUrl = if (userId.isEmpty()) "Yook123456" else SpHelper.getSp("userId", "") as String
        RxQRCode.createQRCode(codeUrl, findViewById(R.id.qrCodeImage))

        // The invitation code uses the same "Yook123456" fallback when the stored value is empty.
        val invitationCode = SpHelper.getSp("invitationCode", "") as String
        findViewById<TextView>(R.id.qrCodeInvitation).text =
            if (invitationCode.isEmpty()) "Yook123456" else SpHelper.getSp("invitationCode", "") as String
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_qr_code
    }

    /**
     * 分享
     */
    val shareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {
            log("${platform.name}分享 成功")
            // Every outcome except onStart frees the snapshot's pixels. A later click draws a
            // fresh bitmap before anything is shared again.
            bitmap?.recycle()
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            log("${platform.name}分享 用户取消")
            bitmap?.recycle()
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            log("${platform.name}分享失败${t.message}")
            bitmap?.recycle()
        }

        override fun onStart(platform: SHARE_MEDIA) {
            log("${platform.name} 开始分享")
        }
    }

    override fun useImmersionBar() = false

    /**
     * 沉浸式状态栏
     */
    private fun initStatusBar() {
        // Called from initView. fitsSystemWindows keeps content below the colorPrimary status bar,
        // and keyboardEnable lets the layout adjust when the soft keyboard opens.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorPrimary)
            .autoDarkModeEnable(false, 0.2f)
            .keyboardEnable(true)
            .init()
    }
}
