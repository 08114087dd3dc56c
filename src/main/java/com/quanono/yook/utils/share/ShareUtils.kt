/*
 * Builds Umeng share actions that post a web link or an image to WeChat chat, WeChat Moments, or a
 * caller-chosen platform. Each method turns a null bitmap into the app logo resource, wraps the
 * content in UMImage or UMWeb, and calls share() at once, so the outcome arrives only through the
 * passed UMShareListener. No state is kept between calls.
 */
package com.quanono.yook.utils.share

import android.app.Activity
import android.graphics.Bitmap
import com.quanono.yook.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object ShareUtils {

    /**
     * The bitmap serves only as the link's thumbnail; leaving image at its null default shows the
     * logo instead.
     */
    fun shareWxLinkToUser(activity: Activity,title: String,content:String,url:String,image: Bitmap?=null, shareListener: UMShareListener) {

        val umImage = if (image==null) UMImage(activity, R.mipmap.ic_yook_logo) else UMImage(activity,image)
        val web = UMWeb(url)
        web.title = title //标题
        web.description= content //描述
        web.setThumb(umImage) //缩略图
        ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share()
    }

    /**
     * Same steps as shareWxLinkToUser, but targets WEIXIN_CIRCLE.
     */
    fun shareWxLinkToCircle(activity: Activity,title: String,content:String,url:String,image: Bitmap?=null, shareListener: UMShareListener) {
        val umImage = if (image==null) UMImage(activity, R.mipmap.ic_yook_logo) else UMImage(activity,image)
        val web = UMWeb(url)
        web.title = title //标题
        web.description= content //描述
        web.setThumb(umImage) //缩略图
        ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(shareListener).share()
    }

    /**
     * The image itself is the shared media here; no link or text is attached.
     */
    fun shareWxImageToUser(activity: Activity,image: Bitmap?, shareListener: UMShareListener) {
        val umImage = if (image==null) UMImage(activity, R.mipmap.ic_yook_logo) else UMImage(activity,image)
        ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umImage).setCallback(shareListener).share()
    }

    fun shareWxImageToCircle(activity: Activity,image: Bitmap?, shareListener: UMShareListener) {
        val umImage = if (image==null) UMImage(activity, R.mipmap.ic_yook_logo) else UMImage(activity,image)
        ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umImage).setCallback(shareListener).share()
    }

    /**
     * General form of the two image methods: passing SHARE_MEDIA.WEIXIN gives the same action as
     * shareWxImageToUser.
     */
    fun shareWxImage(activity: Activity,image: Bitmap?,platform:SHARE_MEDIA, shareListener: UMShareListener) {
        val umImage = if (image==null) UMImage(activity, R.mipmap.ic_yook_logo) else UMImage(activity,image)
        ShareAction(activity).setPlatform(platform).withMedia(umImage).setCallback(shareListener).share()
    }
}
