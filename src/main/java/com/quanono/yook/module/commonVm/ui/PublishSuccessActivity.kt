/*
 * Shows the screen after publishing, where the user can close it or share a link to the published
 * item through ShareUtils.shareWxLinkToUser or shareWxLinkToCircle. initView first copies the
 * item's id, type, title and text from the launching Intent into fields. It then subscribes
 * throttled click streams on the three buttons. Both share buttons build the link from shareType
 * and targetId the same way. Share results go to one listener that only logs them.
 */
package com.quanono.yook.module.commonVm.ui

import android.annotation.SuppressLint
import android.view.View
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.base.BaseNormalActivity
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.share.ShareUtils
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_publish_success.*

class PublishSuccessActivity : BaseNormalActivity() {

    private var targetId = ""
    // Holds -1 until getIntentData runs; after that 0 selects the activity link in click and any
    // other value selects the course link.
    private var shareType = -1
    private var title = ""
    private var content = ""

    override fun getLayoutResId(): Int = R.layout.activity_publish_success

    override fun initView() {
        getIntentData()
        // Each view gets its own throttled click stream, and the handler tells the views apart by
        // identity.
        click(publishSuccessCloseBtn,publishSuccessWechatBtnRoot,publishSuccessCircleBtnRoot)
    }

    private fun getIntentData() {
        val extras = intent.extras
        targetId = extras?.getString("targetId").toString()
        // A Bundle returns 0 for a missing int key, so an absent shareType falls into the
        // activity-link branch.
        shareType = extras?.getInt("shareType")!!
        title = extras.getString("title").toString()
        content = extras.getString("content").toString()
    }

    override fun initData() {
    }

    @SuppressLint("CheckResult")
    private fun click(vararg views: View) {
        views.forEach { view ->
            view.clicksThrottleFirst().subscribe {
                when (view){
                    publishSuccessCloseBtn -> {
                        onBackPressed()
                    }
                    publishSuccessWechatBtnRoot -> {
                        // For example, shareType 0 with targetId "7" gives the activity page with
                        // id=7, while shareType 1 gives the course page with courseId=7.
                        val shareUrl = if (shareType == 0){
                            "http://www.app.example/share/activeDail.html?id=$targetId"
                        }else{
                            "http://www.app.example/share/courseDail.html?courseId=$targetId"
                        }
                        // Title and content are passed as they were read, including any text made
                        // by toString from an absent extra.
                        ShareUtils.shareWxLinkToUser(this,title,content,shareUrl,shareListener = shareListener)
                    }
                    publishSuccessCircleBtnRoot -> {
                        val shareUrl = if (shareType == 0){
                            "http://www.app.example/share/activeDail.html?id=$targetId"
                        }else{
                            "http://www.app.example/share/courseDail.html?courseId=$targetId"
                        }
                        ShareUtils.shareWxLinkToCircle(this,title,content,shareUrl,shareListener = shareListener)
                    }
                }
            }
        }
    }



    // Every callback only logs the platform name with the outcome, so the user sees no feedback
    // from a share.
    private val shareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {
            log("${platform.getName()}分享 成功")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            log("${platform.getName()}分享 用户取消")
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            log("${platform.getName()}分享失败${t.message}")
        }

        override fun onStart(platform: SHARE_MEDIA) {
            log("${platform.getName()} 开始分享")
        }
    }
}
