/*
 * Bottom popup with two share targets, a user and a circle, that shares the bitmap given at
 * construction or, without one, a link. onCreate wires both rows to the listener and dismisses
 * after each tap, and shows a preview only when a bitmap exists.
 */
package com.quanono.yook.module.main.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import com.lxj.xpopup.core.BottomPopupView
import com.quanono.yook.R
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.share.OnShareListener
import kotlinx.android.synthetic.main.layout_add_friend.view.*
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class AddFriendPopup : BottomPopupView {

    /**
     * Null selects link sharing and hides the preview; only the two-argument constructor sets it.
     */
    private var bitmap: Bitmap? = null

    /**
     * Must be assigned before a share row is tapped, since both click handlers call it through !!.
     */
    var onShareListener: OnShareListener? = null

    constructor(context: Context, bitmap: Bitmap?) : super(context) {
        this.bitmap = bitmap
    }

    constructor(context: Context) : super(context)

    override fun onCreate() {
        super.onCreate()
        popupAddFriendWechatRoot.setOnClickListener {
            if (bitmap == null) {
                onShareListener!!.onShareLinkToUser()
            } else {
                onShareListener!!.onShareImageToUser(bitmap!!)
            }
            dismiss()
        }

        popupAddFriendCircleRoot.setOnClickListener {
            if (bitmap == null) {
                onShareListener!!.onShareLinkToCircle()
            } else {
                onShareListener!!.onShareImageToCircle(bitmap!!)
            }
            dismiss()
        }

        if (bitmap == null) {
            popupAddFriendUserImage.gone()
        } else {
            popupAddFriendUserImage.visible()
            ImageLoader.load(context, bitmap!!, popupAddFriendUserImage)
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_add_friend
    }
}
