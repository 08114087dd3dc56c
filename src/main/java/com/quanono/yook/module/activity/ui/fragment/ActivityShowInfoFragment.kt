/*
 * Fragment for the activity publish form, which collects a title, subtitle, content, requirement,
 * one cropped cover image and a grid of up to four detail images. The cover is uploaded through
 * UpYunUtil as soon as it is cropped, and the URL that comes back is kept in imgCover. On "next"
 * or "save", nextOrSave reads the text fields and postImages uploads the local detail images and
 * joins all image paths into imgContent. saveData then posts the result as a Bundle on the
 * "activityPublishEventToActivity" bus. Two bus events come in: "activityPublishEventToFragment"
 * shows or hides the next button, and EventConstants.ACTIVE_INIT_ENTITY pre-fills the form for
 * editing.
 */
package com.quanono.yook.module.activity.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.constant.EventConstants
import com.quanono.yook.module.activity.vm.ActivityViewModel
import com.quanono.yook.module.home.ui.adapter.PublishImageAdapter
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.gridLayoutManager
import com.quanono.yook.utils.upyun.UpYunCompleteListener
import com.quanono.yook.utils.upyun.UpYunEntity
import com.quanono.yook.utils.upyun.UpYunFilesCompleteListener
import com.quanono.yook.utils.upyun.UpYunUtil
import com.quanono.yook.view.pictureSelect.WeChatPresenter
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import kotlinx.android.synthetic.main.activity_publish_activity_detail.*
import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible
import java.io.File

class ActivityShowInfoFragment : BaseFragment<ActivityViewModel>() {
    override fun providerVMClass(): Class<ActivityViewModel>? = ActivityViewModel::class.java
    override fun getLayoutResId(): Int {
        return R.layout.activity_publish_activity_detail
    }

    /**
     * Set to "back" when the back button is tapped and posted to the host as the string "back,1".
     */
    var action = ""
    val present by lazy { WeChatPresenter() }
    /**
     * Holds the upload result URL after a cover upload, or the getNeedImgUrl form of the cover URL
     * after pre-filling; empty means no cover has been chosen yet.
     */
    var imgCover = ""
    /**
     * Detail image paths joined with "|"; postImages rebuilds it from scratch on each upload, and
     * saveData sends it unchanged.
     */
    var imgContent: String = ""
    var title:String = ""
    var subtitle:String = ""
    var requirement:String = ""
    var content:String = ""
    var oldHttpUrl: String = ""
    companion object {
        private const val ACTIVITY_COVER_IMAGE_COUNT = 1//活动封面图片个数
        private const val ACTIVITY_DETAIL_IMAGE_COUNT = 4//活动详情图片个数
    }

    /**
     * Click handling is attached to these four views only; the dispatch in click() compares the
     * tapped view against each of them.
     */
    override fun initView() {
        initTitle()
        click(
            titleBarBack,
            publishActivityNextBtn,
            ivActivityCover,
            titleBarRightText
        )
    }

    private fun initTitle() {

        titleBarBottomLine.gone()
        titleBarRightText.text = "保存"
        titleBarRightText.setTextColor(getCol(R.color.white))
        val drawable = DrawableCreator.Builder()
            .setCornersRadius(_mActivity.dp2px(4))
            .setSolidColor(getCol(R.color.colorPrimary))
            .build()
        titleBarRightText.background = drawable
    }

    override fun initData() {
        initEvent()
        initDetailRv()
        getInitEntity()
    }

    private fun initEvent() {
        // A true value (edit mode) hides the next button, so in that mode the form can only be
        // saved through the title bar button and its dialog.
        LiveEventBus.get("activityPublishEventToFragment",Boolean::class.java).observe(this, Observer { editMode ->
            if (editMode) {
                publishActivityNextBtn.gone()
            } else {
                publishActivityNextBtn.visible()
            }

        })
        // Shows a live count against 100, for example 37 typed characters display "37/100"; this
        // watcher only counts and does not cut input at 100.
        etActivityContext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val size = s.toString().length
                val num = "$size/100"
                tvActivityContext.text = num
            }

            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int,
                before: Int, count: Int
            ) {
            }
        })
        etActivityRequire.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val size = s.toString().length
                val num = "$size/100"
                tvActivityRequire.text = num

            }

            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int,
                before: Int, count: Int
            ) {
            }
        })

    }

    /**
     * Each view gets a throttled click stream, so rapid repeat taps do not start a second picker,
     * dialog or submit.
     */
    private fun click(vararg view: View) {
        view.forEach { btn ->
            btn.clicksThrottleFirst().subscribe {
                when (btn) {
                    titleBarBack -> {
                        action = "back"
                        LiveEventBus.get<String>("activityPublishEventToActivity",String::class.java)
                            .post("$action,1")

                    }

                    publishActivityNextBtn -> {
                        nextOrSave(0)

                    }

                    ivActivityCover -> {
                        openCoverPicker()
                    }
                    titleBarRightText -> {
                        showTipDialog()
                    }
                }

            }
        }
    }

    /**
     * The mode is 0 for "next", which validates every field first, and 1 for "save" from the
     * dialog, which skips validation so a partial draft can be stored.
     */
    private fun nextOrSave(nextOrSave:Int) {
        title = etMainTitle.text.toString()
        subtitle = etSecondTitle.text.toString()
        content = etActivityContext.text.toString()
        requirement = etActivityRequire.text.toString()
        if (nextOrSave == 1) {
            // With no detail images, saveData runs with whatever imgContent currently holds.
            if (detailAdapter.data.size == 0) {
                //没有详情图片，直接保存
                saveData(nextOrSave)
            } else {
                postImages(nextOrSave)
            }
        } else {
            // The checks run in the order the messages show, and only the first missing field is
            // reported per tap.
            if (title.isEmpty()) {
                toast("请输入标题")
            } else if (subtitle.isEmpty()) {
                toast("请输入副标题")
            } else if (content.isEmpty()) {
                toast("请输入活动内容")
            } else if (requirement.isEmpty()) {
                toast("请输入活动要求")
            } else if (imgCover.isEmpty()) {
                toast("请选择封面")
            } else if (detailAdapter.data.isEmpty()) {
                toast("请选择照片")
            } else {
                postImages(nextOrSave)
            }
        }
    }

    /**
     * The host receives the form over the bus. The cover goes through getNeedImgUrl again, which
     * leaves it unchanged if it holds no subStr, and "type" is always 1 here.
     */
    private fun saveData(nextOrSave:Int) {
        val bundle = Bundle()
        bundle.putString("title",title)
        bundle.putString("subtitle",subtitle)
        bundle.putString("content",content)
        bundle.putString("requirement",requirement)
        bundle.putString("imgCover",getNeedImgUrl(imgCover))
        bundle.putString("imgContent",imgContent)
        bundle.putInt("type",1)
        bundle.putInt("nextOrSave",nextOrSave)
        LiveEventBus.get<Bundle>("activityPublishEventToActivity",Bundle::class.java)
            .post(bundle)


    }

    private var detailImageList = arrayListOf<ImageItem>()
    /**
     * Created on first use and capped at ACTIVITY_DETAIL_IMAGE_COUNT images by the adapter.
     */
    private val detailAdapter by lazy {
        PublishImageAdapter()
            .setMaxImgCount(ACTIVITY_DETAIL_IMAGE_COUNT)

    }
    /**
     * Sets up a three-column grid with drag reordering, tap-to-preview, child-click removal and an
     * empty starting list.
     */
    private fun initDetailRv() {
        val listener = object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {

            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder,
                from: Int, target: RecyclerView.ViewHolder, to: Int
            ) {

            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {

            }
        }

        publishActivityDetailRv.gridLayoutManager(3,false)
            .setNestedScrollingEnabled(false)
        val itemDragAndSwipeCallback =
            object : ItemDragAndSwipeCallback(detailAdapter) {
                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ): Int {
                    // Items of view type 1 get no movement flags, so they can be neither dragged
                    // nor swiped; every other item keeps the default flags.
                    return if (detailAdapter.getItemViewType(viewHolder.adapterPosition) == 1) {
                        makeMovementFlags(0, 0)
                    } else super.getMovementFlags(recyclerView, viewHolder)
                }

                override fun onMove(
                    recyclerView: RecyclerView, source: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // Refuses any move that starts from a type 1 item, so that cell keeps its
                    // place while other images are reordered.
                    return if (detailAdapter.getItemViewType(source.adapterPosition) == 1) {
                        false
                    }
                    //这里只处理了（普通类型数据的移动），其它类型可根（业务需求）单独处理，或都放开
                    else super.onMove(recyclerView, source, target)
                }

            }
        val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
        itemTouchHelper.attachToRecyclerView(publishActivityDetailRv)
        detailAdapter.apply {
            enableDragItem(itemTouchHelper)//开启拖拽
            onItemDragListener = listener
        }
        publishActivityDetailRv.adapter = detailAdapter
        // Tapping a type 1 cell opens the multi-image picker, and tapping an image opens a preview
        // of the whole list.
        detailAdapter.setOnItemClickListener { adapter, view, position ->
            if (detailAdapter.getItemViewType(position) == 1) {
                openImagePicker()

            } else {
                if (detailAdapter.data.size > 0) {
                    ImagePicker.preview(_mActivity,present,
                        detailAdapter.data as ArrayList<ImageItem>, position
                    ) { list ->
                        detailAdapter.replaceData(arrayListOf<ImageItem>())
                        detailAdapter.setNewData(list)
                    }
                }
            }
        }
        // A child click removes the image at that position; position -1 means the holder has no
        // position, so nothing is removed.
        detailAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (position) {
                -1 -> {
                }
                else -> {
                    detailAdapter.remove(position)
                }
            }
        }
        // Starts with an empty list so the adapter can render its type 1 cell before any image is
        // chosen.
        detailAdapter.setNewData(arrayListOf<ImageItem>())
    }

    /**
     * The current adapter list is handed over as the last selection, so chosen images show as
     * selected. The picker's result replaces the adapter list rather than adding to it, which
     * keeps the total at four or fewer.
     */
    private fun openImagePicker() {
        ImagePicker
            .withMulti(present) //指定presenter
            .setMaxCount(ACTIVITY_DETAIL_IMAGE_COUNT) //最大选择图片数量
            .setColumnCount(4) //列数
            .setOriginal(true) //开启原图
            .mimeTypes(MimeType.ofImage()) //只选图片
            .filterMimeTypes(MimeType.GIF) //按mimeType过滤，这里过滤了gif
            .showCamera(true) //显示相机
            .setPreview(true) //是否开放预览功能
            .setPreviewVideo(true) //是否开放视频预览
            .setVideoSinglePick(true) //是否视频单选
            .setSinglePickImageOrVideoType(true) //图片视频不能同时选
            .setMaxVideoDuration((1 * 60 * 1000).toLong()) //设置视频选择的最大时长,单位毫秒
            .setLastImageList(detailAdapter.data as ArrayList<ImageItem>)
            .pick(_mActivity, object : OnImagePickCompleteListener {
                override fun onImagePickComplete(items: ArrayList<ImageItem>) {
                    detailAdapter.replaceData(arrayListOf<ImageItem>())
                    detailAdapter.setNewData(items)
                }

            })
    }

    /**
     * Single pick with auto-complete, videos filtered out and a square crop; the cropped file is
     * shown at once and uploaded.
     */
    private fun openCoverPicker() {

        ImagePicker.withMulti(present) //指定presenter
            .setSinglePickWithAutoComplete(true) //单选且自动完成
            .showCamera(true)
            .cropSaveInDCIM(false) //是否把裁剪后的图片保存至DCIM
            .cropRectMinMargin(50) //圈定选择框与父布局的最小边距
            .setCropRatio(1, 1)//裁剪比例
            .cropStyle(1) //裁剪样式
            .filterMimeTypes(MimeType.ofVideo())
            .crop(_mActivity, OnImagePickCompleteListener { items ->
                val localUrl = items[0].cropUrl
                ImageLoader.loadCorner(_mActivity, items[0].cropUrl, ivActivityCover)
                // The local crop path is only for the upload; imgCover changes only when the
                // upload succeeds.
                postImg(localUrl)
            })
    }

    /**
     * On failure a toast shows the error and imgCover keeps its previous value, so an older cover
     * stays in effect.
     */
    private fun postImg(newImageUrl: String) {
        showLoadingDialog()
        //单个文件上传
        UpYunUtil.formUpload(
            File(newImageUrl),
            object : UpYunCompleteListener {
                override fun complete(url: String?, entity: UpYunEntity) {
                    imgCover = url.toString()
                    dismissLoadingDialog()
                }

                override fun fail(errorStr: String?) {
                    dismissLoadingDialog()
                    ToastyUtil.show("封面上传失败:" + errorStr)
                }
            })
    }

    private fun postImages(nextOrSave:Int) {
        imgContent = ""
        val dataList = detailAdapter.data
        // Paths starting with "http" are treated as already uploaded and all others as local
        // files. groupBy keeps the order within each group, but remote images always come before
        // local ones in the result, whatever the grid order was.
        val listMap = dataList.groupBy { it.path.startsWith("http") }
        val urlList = listMap[true]
        val localList = listMap[false]
        urlList?.forEach {
            Log.e("TAG", "urlList:" + it.path + " ")
        }
        localList?.forEach {
            Log.e("TAG", "localList:" + it.path + " ")
        }

        var contentStr = ""
        urlList?.let {
            if (urlList.isNotEmpty()) {
                val subStr = SpHelper.getSp("subStr", "") as String
                contentStr = ""
                urlList.forEach {
                    val url = subStr + it.path.split(subStr)[1]
                    contentStr = "$contentStr$url|"
                }
            }
        }

        if (!localList.isNullOrEmpty()) {
            showLoadingDialog()
            //多个文件一起上传
            UpYunUtil.formUploadFiles(
                localList as ArrayList<ImageItem>,
                object : UpYunFilesCompleteListener {

                    override fun complete(urls: ArrayList<String>) {
                        imgContent = contentStr + urls.joinToString("|")
                        dismissLoadingDialog()
                        saveData(nextOrSave)

                    }

                    // On failure nothing is posted to the host, and imgContent stays empty from
                    // the reset at the top of this method.
                    override fun fail(errorStr: String?) {
                        dismissLoadingDialog()
                        ToastyUtil.show("照片上传失败:" + errorStr)
                    }

                })
        } else if (!urlList.isNullOrEmpty()) {
            //只有网络图片
            imgContent = contentStr.substring(0, contentStr.length - 1)
            // The trailing "|" added after the last remote path was dropped above, so
            // "/img/a.jpg|" is sent as "/img/a.jpg".
            saveData(nextOrSave)
        } else {
            ToastyUtil.show("请选择详情照片")
        }

    }

    /**
     * The dialog cannot be cancelled by tapping outside it; confirming runs nextOrSave in save
     * mode (1).
     */
    private fun showTipDialog() {
        MaterialDialog(_mActivity).show {
            title(text = "提示")
            message(text = "是否保存活动")
            cancelable(false)
            positiveButton(text = "确定") { dialog ->
                nextOrSave(1)
            }
            negativeButton(text = "取消") {
                it.dismiss()
            }
        }

    }

    /**
     * Fills the form from an incoming bundle. The keys read here ("cover", "imgs") differ from the
     * ones saveData sends ("imgCover", "imgContent"), and missing keys default to empty.
     */
    private fun getInitEntity() {
        LiveEventBus.get(EventConstants.ACTIVE_INIT_ENTITY,Bundle::class.java)
            .observe(this, Observer { bundle ->
                bundle?.run {

                    val title = getString("title","")
                    val subTitle = getString("subtitle","")
                    val activityProfitDescribe = getString("content","")
                    val signUpRequired = getString("requirement","")
                    val detailImg = getString("cover","")
                    val imgOrVideo = getString("imgOrVideo","")
                    val detailImgContent = getString("imgs","")

                    etMainTitle.setText(title)
                    etSecondTitle.setText(subTitle)
                    etActivityContext.setText(activityProfitDescribe)
                    etActivityRequire.setText(signUpRequired)
                    if (detailImg.isNotEmpty()) {
                        ImageLoader.loadCorner(_mActivity, detailImg, ivActivityCover)
                        imgCover = getNeedImgUrl(detailImg)
                        Log.e("TAG","imgCover:${imgCover}")
                    }
                    if (detailImgContent.isNotEmpty()) {
                        Log.e("TAG","imgs:${detailImgContent}")
                        // The incoming image list is comma separated, while postImages joins its
                        // output with "|". Each piece is trimmed and wrapped in an ImageItem, and
                        // its "http" prefix later decides whether it is uploaded again.
                        val detailImages = detailImgContent.split(",")
                        detailImages.forEach {
                            Log.e("TAG","imgs:${it}")
                            val item = ImageItem()
                            item.path = it.trim()
                            detailImageList.add(item)
                        }
                        // The items are appended to detailImageList, and that same list object
                        // becomes the adapter data.
                        detailAdapter.setNewData(detailImageList)
                    }

                }
            })
    }

    private fun getNeedImgUrl(oldUrl: String) : String{
        val subStr = SpHelper.getSp("subStr", "") as String
        Log.e("TAG","subStr: $subStr")
        val list = oldUrl.split(subStr)
        return if (list.size > 1) {
            "$subStr${list[1]}"
        } else {
            oldUrl
        }.trim()

    }
}
