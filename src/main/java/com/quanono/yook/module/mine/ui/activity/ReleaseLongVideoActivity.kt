/*
 * Collects a long video, an optional cropped cover, a title and original or reprint details, then
 * submits them through MineViewModel. Picking a video or a cover uploads the file at once through
 * UpYunUtil.formUpload and stores the returned URL in imgVideo or cover. releaseVideo later checks
 * those fields and the form before releaseLongVideoActivity builds the request map. The view
 * model's longVideoResult closes the screen and broadcasts a list refresh, while errorMsg only
 * shows the message.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.upyun.UpYunCompleteListener
import com.quanono.yook.utils.upyun.UpYunEntity
import com.quanono.yook.utils.upyun.UpYunUtil
import com.quanono.yook.view.pictureSelect.WeChatPresenter
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener

import java.io.File

import kotlinx.android.synthetic.main.activity_release_long_video.*

import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible

class ReleaseLongVideoActivity : BaseActivity<MineViewModel>() {
    /**
     * Toggled by btnIvAgree; releaseVideo refuses to submit until it is true.
     */
    var isAgree=false

    private val present by lazy { WeChatPresenter() }
    /***
     * 视频分类 原创 1 转载 2
     * */
    var videoType = "1"

    /**
     * Set from mSwitch: checked gives "0" and unchecked gives "1". It is sent only when videoType
     * is "1".
     */
    var isReprint="1" //是否允许转载

    /**
     * Remote URL of the uploaded cover, filled only by openCoverPicker's upload callback. It stays
     * empty until then and is sent as it stands.
     */
    var cover = ""

    /**
     * Remote URL of the uploaded video; releaseVideo treats an empty value as no video chosen.
     */
    var imgVideo = ""

    override fun providerVMClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun initView() {
        // Every listed view goes through click, which dispatches on the view instance itself.
        click(
            titleBarBack, titleBarRightText, btnLoadStop,btnCover, btnVideo, btnReprint, btnOriginal, btnIvAgree,
            btnProblem,btnReleaseUrl
        )
        mSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            isReprint=if(isChecked) "0" else "1"
        }
    }

    override fun startObserve() {
        // Success path: hides the dialog opened by releaseLongVideoActivity, posts
        // REFRESH_VIDEO_LIST on the videoListReFresh key so its observers can reload, then closes
        // this screen.
        mViewModel.longVideoResult.observe(this, Observer {
            dismissLoadingDialog()
            toast("发布成功")
            LiveEventBus.get<String>("videoListReFresh").post("REFRESH_VIDEO_LIST")
            finish()

        })

        // Failures only toast and hide the dialog, so the form stays filled and the user can
        // submit again.
        mViewModel.errorMsg.observe(this, Observer {
            ToastyUtil.show(it)
            dismissLoadingDialog()
        })
    }


    /**
     * Called only from releaseVideo after its checks pass; the dialog opened here is closed by one
     * of the two observers in startObserve.
     */
    private fun releaseLongVideoActivity(){
        showLoadingDialog()
        //发布
        val map=mutableMapOf<String,String>()
        map["cover"]=cover
        map["imgVideo"]=imgVideo
        map["latitude"]="31.094033" //纬度
        map["longitude"]="121.588096"//经度
        map["title"]=tvVideoTitle.text.toString()
        map["videoType"]=videoType
        // Exactly one of isReprint or source is added. For example, videoType "1" with the switch
        // checked sends isReprint "0", while videoType "2" sends the text of tvVideoSource
        // instead.
        if (videoType == "1") {//1是原创，2是转载
            map["isReprint"]=isReprint //是否允许转载
        }else{
            map["source"]=tvVideoSource.text.toString()
        }

        (mViewModel as MineViewModel).postAddLongVideo(map)

    }


    /**
     * 视频选择
     * */
    private fun openVideoPicker() {
        ImagePicker.withMulti(present) //指定presenter
            .setSinglePickWithAutoComplete(true)
            .filterMimeTypes()
            .filterMimeTypes(MimeType.ofImage())
            .pick(
                this@ReleaseLongVideoActivity, OnImagePickCompleteListener{
                    // Single pick with auto-complete leaves one item, read at index 0. The local
                    // preview is shown only while no cover has been uploaded.
                    if (cover.isEmpty()) {
                        ImageLoader.loadPath(this, it[0].path, ivVideo)//没有封面时先显示所选视频
                    }
                    showLoadingDialog()
                    tvVideoState.text = "正在上传"
                    UpYunUtil.formUpload(File(it[0].path), object : UpYunCompleteListener {
                        override fun complete(url: String?, upYunEntity: UpYunEntity) {
                            // imgVideo is assigned only here, so releaseVideo's first check passes
                            // only after a completed upload.
                            imgVideo ="${url}"
                            tvVideoState.text = "完成上传"
                            // Reloads the local video path into ivVideo whether or not a cover is
                            // already shown there.
                            ImageLoader.loadPath(
                                this@ReleaseLongVideoActivity,
                                it[0].path,
                                ivVideo
                            )
                            dismissLoadingDialog()
                        }

                        // On failure imgVideo keeps its earlier value and tvVideoState keeps its
                        // in-progress text.
                        override fun fail(errorStr: String?) {
                            dismissLoadingDialog()
                            ToastyUtil.show("视频上传失败:$errorStr")
                        }
                    })
                }
            )
    }

    /**
     * 封面选择截取
     * */
    private fun openCoverPicker() {
        ImagePicker.withMulti(present)//指定presenter
            .setSinglePickWithAutoComplete(true)
            .showCamera(true)
            .cropSaveInDCIM(false)//裁剪图片是否保存在DCIM
            .cropRectMinMargin(50)//截取矩形边框边界最小值
            .setCropRatio(5, 3)//截取强制比例
            .cropStyle(1)//1是矩形，2是圆
            .filterMimeTypes(MimeType.ofVideo())
            .crop(
                this@ReleaseLongVideoActivity, OnImagePickCompleteListener { items->

                    showLoadingDialog()

                    // Uploads the cropped file from cropUrl rather than the picked original, so
                    // the 5:3 crop set above shapes what is sent.
                    UpYunUtil.formUpload(File(items[0].cropUrl), object : UpYunCompleteListener {
                        override fun complete(url: String?, upYunEntity: UpYunEntity) {
                            // cover is replaced only on success, and the crop preview replaces
                            // whatever ivVideo showed before.
                            cover ="${url}"
                            ImageLoader.loadPath(this@ReleaseLongVideoActivity, items[0].cropUrl, ivVideo)
                            dismissLoadingDialog()

                        }

                        override fun fail(errorStr: String?) {
                            dismissLoadingDialog()
                            ToastyUtil.show("封面上传失败:$errorStr")
                        }
                    })
                }
            )
    }

    private fun click(vararg view: View) {
        for (view in view) {
            // clicksThrottleFirst limits rapid repeat taps, which keeps a quick double tap on the
            // title bar action from starting several submissions.
            view.clicksThrottleFirst().subscribe{
                when (view) {
                    titleBarBack->finish()
                    titleBarRightText-> releaseVideo()
                    btnLoadStop->{}
                    btnCover->openCoverPicker()
                    btnVideo->openVideoPicker()
                    // Switches to reprint (videoType "2"), moves the selected styling from
                    // btnOriginal to btnReprint and swaps which of the two option rows is visible.
                    btnReprint->{
                        videoType = "2"
                        btnReprint.setBackgroundResource(R.drawable.btn_label_select)
                        btnOriginal.setBackgroundResource(R.drawable.btn_label_normal)
                        btnReprint.setTextColor(getCol(R.color.colorPrimary))
                        btnOriginal.setTextColor(getCol(R.color.primary_text))
                        llVideoSource.gone()
                        llVideoReprint.visible()
                    }
                    btnOriginal->{
                        videoType = "1"
                        btnReprint.setBackgroundResource(R.drawable.btn_label_normal)
                        btnOriginal.setBackgroundResource(R.drawable.btn_label_select)
                        btnReprint.setTextColor(getCol(R.color.primary_text))
                        btnOriginal.setTextColor(getCol(R.color.colorPrimary))
                        llVideoSource.visible()
                        llVideoReprint.gone()
                    }
                    // Each tap flips isAgree, and the icon follows the new value.
                    btnIvAgree->{
                        isAgree = !isAgree
                        btnIvAgree.setBackgroundResource(
                            if (isAgree) R.mipmap.ic_publish_photo_choose else R.mipmap.ic_publish_photo_normal
                        )
                    }
                    btnProblem->{}
                    btnReleaseUrl->{
                        ARouterUtil.startParameterActivity("/web/webView", "url","http://www.app.example/userNotice2/release.html")
                    }

                }
            }
        }
    }

    /**
     * Checks run in a fixed order: video uploaded, title not empty, source present for reprints,
     * agreement ticked. The first failed check shows a toast and returns without sending.
     */
    internal fun releaseVideo(){
        if (imgVideo.isEmpty()) {
            toast("请选择视频")
            return
        }
        if(tvVideoTitle.text.toString().isEmpty()){
            toast("请选择标题")
            return
        }
        if (videoType == "2" && tvVideoSource.text.toString().isEmpty()) {
            toast("转载请添加来源")
            return
        }
        if(!isAgree){
            toast("请先同意发布内容公约")
            return
        }
        //发布
        releaseLongVideoActivity()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_release_long_video
    }

    override fun initData() {

    }
}
