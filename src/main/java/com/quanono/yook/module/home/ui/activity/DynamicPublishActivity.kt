/*
 * Screen for composing a post with text, images or one video, a location, reminded users and a
 * visibility level. Clicks and child-screen results fill private fields: the location screen
 * answers request 10012 and the remind screen answers 10011, both checked in onActivityResult. On
 * publish, images are compressed with Luban on an IO thread and then uploaded through UpYunUtil,
 * while a video is uploaded without compression. The resulting URLs and the collected fields go to
 * HomeViewModel.publishDynamic as a string map. The observers registered in startObserve close the
 * loading dialog, then either finish the screen or show the error text.
 */
package com.quanono.yook.module.home.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.lxj.xpopup.XPopup
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.home.ui.adapter.PublishImageAdapter
import com.quanono.yook.module.home.vm.HomeViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SpHelper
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
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.android.synthetic.main.activity_dynamic_publish.*
import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.toast
import top.zibin.luban.Luban

/**
 * 新建动态页
 */
class DynamicPublishActivity : BaseActivity<HomeViewModel>() {

    companion object {
        /**
         * Result code that both child screens must return; for requests 10011 and 10012,
         * onActivityResult ignores any other result code.
         */
        const val REMIND_RESULT_CODE = 0x11
        /**
         * Labels for the visibility bottom list; showAuthorityDialog maps index 0 to authority 1
         * and index 1 to authority 3.
         */
        private val authorityStr = arrayListOf("公开", "仅自己可见")
        private const val MAX_PHOTO_COUNT = 6
        private const val MAX_VIDEO_COUNT = 1
    }

    /**
     * The same presenter drives both the multi-picker and the preview, so both screens render the
     * same way.
     */
    private val present by lazy { WeChatPresenter() }

    /**
     * Items with view type 1 act as the add entry: clicking one opens the picker, and the drag
     * callback keeps it fixed.
     */
    private val imgAdapter by lazy { PublishImageAdapter().setMaxImgCount(MAX_PHOTO_COUNT) }
    /**
     * Toggled by the photo option and sent as isAlbum, where true becomes "0" and false becomes
     * "1".
     */
    private var isChoose = false

    /**
     * Stays 0.0 until a location result arrives, so a post with no chosen location sends "0.0" for
     * latitude and longitude.
     */
    private var lat = 0.0
    private var lng = 0.0
    private var address = ""
    /**
     * Holds the ids returned under "idList" and is passed back as "userListStr" when the remind
     * screen is reopened.
     */
    private var remindPerson = ""
    /**
     * Starts at 1, the value that matches the first label, so the default is public.
     */
    private var authorityChoose = 1

    /**
     * Lazy, because dp2px and getCol need the activity's resources, which are not ready while
     * properties are initialised during construction.
     */
    private val drawableNormal by lazy {
        DrawableCreator.Builder()
            .setCornersRadius(dp2px(this@DynamicPublishActivity, 25))
            .setSolidColor(getCol(R.color.white))
            .setStrokeColor(getCol(R.color.hint_text))
            .setStrokeWidth(dp2px(this@DynamicPublishActivity, 1))
            .build()
    }

    private val drawableSelect by lazy {
        DrawableCreator.Builder()
            .setCornersRadius(dp2px(this@DynamicPublishActivity, 25))
            .setSolidColor(getCol(R.color.publish_bg_choose))
            .setStrokeColor(getCol(R.color.colorPrimary))
            .setStrokeWidth(dp2px(this@DynamicPublishActivity, 1))
            .build()
    }

    /**
     * Sets up the title bar first and then the image grid; the four option rows get throttled
     * click handling.
     */
    override fun initView() {
        initTitle()
        publishRemindIv.setText("@")
        initRv()
        click(publishLocRoot, publishRemindRoot, publishAuthorityRoot, publishIsPhotoRoot)
    }

    private fun initRv() {

        val itemDragListener = object : OnItemDragListener {
            override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {

            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {

            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {

            }
        }

        // Three-column grid; nested scrolling is off so the grid scrolls with its parent instead
        // of on its own.
        publishImgRv.gridLayoutManager(3, false).apply {
            isNestedScrollingEnabled = false
        }


        // Wraps the library drag callback so the add entry can never be picked up or swapped:
        // getMovementFlags returns zero flags for view type 1, and onMove returns false for it.
        val dragCallback = object : ItemDragAndSwipeCallback(imgAdapter as BaseItemDraggableAdapter<*, *>?) {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // 获取拖动item对应的动作标志，类似侧滑动作的标志，由于添加菜单是不能拖动的，所以将相应的item的标志设为0
                return if (imgAdapter.getItemViewType(viewHolder.adapterPosition) == 1) {
                    ItemTouchHelper.Callback.makeMovementFlags(0, 0)
                } else super.getMovementFlags(recyclerView, viewHolder)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // 添加菜单是不允许移动的
                return if (imgAdapter.getItemViewType(viewHolder.adapterPosition) == 1) {
                    false
                } else super.onMove(recyclerView, viewHolder, target)
            }
        }
        // The helper must be attached to the RecyclerView and also handed to the adapter, or
        // long-press dragging does not start.
        val itemTouchHelper = ItemTouchHelper(dragCallback)
        itemTouchHelper.attachToRecyclerView(publishImgRv)
        imgAdapter.enableDragItem(itemTouchHelper)
        imgAdapter.setOnItemDragListener(itemDragListener)

        publishImgRv.adapter = imgAdapter
        // Clicking the add entry opens the picker; clicking a picture opens a preview at that
        // position, and the list returned from the preview replaces the adapter data.
        imgAdapter.setOnItemClickListener { _, _, pos ->
            if (imgAdapter.getItemViewType(pos) == 1) {
                openImagePicker()
            } else {
                if (imgAdapter.data.isNotEmpty())
                    ImagePicker.preview(
                        this@DynamicPublishActivity,
                        present,
                        imgAdapter.data as ArrayList<ImageItem>,
                        pos
                    ) { list ->
                        imgAdapter.replaceData(arrayListOf())
                        imgAdapter.setNewData(list)
                    }
            }
        }

        // Child clicks, such as a delete button, remove that item; -1 is RecyclerView's
        // no-position value for a holder that is being detached.
        imgAdapter.setOnItemChildClickListener { _, _, pos ->
            if (pos != -1) {
                imgAdapter.remove(pos)
            }
        }

        // Starts with no selected media.
        imgAdapter.setNewData(arrayListOf())
    }

    private fun initTitle() {
        titleBarBack.setOnClickListener { finish() }
        titleBarCenterText.text = "新动态"
        titleBarRightText.text = "发布"
        titleBarRightText.setTextColor(getCol(R.color.white))

        val drawable = DrawableCreator.Builder()
            .setCornersRadius(dp2px(this@DynamicPublishActivity, 4))
            .setSolidColor(getCol(R.color.colorPrimary))
            .build()
        titleBarRightText.background = drawable
        titleBarRightText.setOnClickListener { publish() }
    }

    /**
     * 通用操作
     */
    private fun click(vararg views: View) {
        // Each view gets its own throttled click stream, and the when block picks the action by
        // view identity.
        views.forEach { view ->
            view.clicksThrottleFirst().subscribe {
                when (view) {
                    publishLocRoot -> {
                        //选择位置
                        ARouterUtil.startActivity(this, "/home/address/choose", 10012)
                    }
                    publishRemindRoot -> {
                        //提醒谁看
                        val bundle = Bundle()
                        bundle.putString("userListStr", remindPerson)
                        // Request code 10011 routes the answer to remindPerson.
                        ARouterUtil.startParamsActivity(this, "/home/dynamic/remind", bundle, 10011)
                    }
                    publishAuthorityRoot -> {
                        showAuthorityDialog()
                    }
                    publishIsPhotoRoot -> {
                        //是否发布照片
                        isChoose = !isChoose
                        setChoosePhotoUi(isChoose)
                    }
                }
            }
        }
    }

    /**
     * 选择图片
     */
    private fun openImagePicker() {
        // Passes the current adapter list as the last selection, so the picker opens with it, and
        // the picked list then replaces the adapter data completely.
        ImagePicker.withMulti(present)//指定presenter
            .setMaxCount(MAX_PHOTO_COUNT)//设置选择的最大数
            .setColumnCount(4)//设置列数
            .setOriginal(true)//设置还原按钮，是否原图，是否拍摄原图
            .mimeTypes(MimeType.ofAll())//设置要加载的文件类型，可指定单一类型
            .filterMimeTypes(MimeType.GIF)//过滤出特定格式的图片或视频
            .showCamera(true)//是否展示拍照项
            .setPreview(true)//是否可预览
            .setPreviewVideo(true)//是否预览视频，默认否
            .setVideoSinglePick(true)//视频仅能单选
            .setSinglePickImageOrVideoType(true)//图片和视频仅能选其中一种
            .setMaxVideoDuration(60000)//视频时长
            .setLastImageList(imgAdapter.data as ArrayList<ImageItem>?)//添加进之前已选择的图片
            .pick(this) { list ->
                //添加图片
                imgAdapter.replaceData(arrayListOf())
                //这里获取到list。list中是ImageItem对象，可以得到图片本地路径、图片uri、图片尺寸、图片大小等信息
                imgAdapter.setNewData(list)
            }
    }

    /**
     * 弹出权限列表
     */
    private fun showAuthorityDialog() {
        // Selecting "仅自己可见" at index 1 sets authorityChoose to 3 and shows the label; an
        // unexpected index keeps the previous value.
        XPopup.Builder(this).asBottomList("状态", authorityStr.toTypedArray()) { position, s ->
            //公共:第一 仅自己可见：第三
            authorityChoose = when (position) {
                0 -> 1
                1 -> 3
                else -> authorityChoose
            }
            publishAuthority.text = s
        }.show()
    }

    /**
     * 是否选择照片
     */
    private fun setChoosePhotoUi(isChoose: Boolean) {
        if (isChoose) {
            publishIsPhotoIv.background = getDraw(R.mipmap.ic_publish_photo_choose)
            publishIsPhoto.setTextColor(getCol(R.color.colorPrimary))
            publishIsPhotoRoot.background = drawableSelect
        } else {
            publishIsPhotoIv.background = getDraw(R.mipmap.ic_publish_photo_normal)
            publishIsPhoto.setTextColor(getCol(R.color.hint_text))
            publishIsPhotoRoot.background = drawableNormal
        }
    }

    override fun initData() {
    }

    override fun startObserve() {
        mViewModel.run {
            // Success closes the loading dialog, confirms with a toast and closes the screen.
            publishDynamicResult.observe(this@DynamicPublishActivity, {
                dismissLoadingDialog()
                toast("已发布")
                finish()
            })

            // Failure only closes the dialog and shows the message, so the user can edit and try
            // again.
            errorMsg.observe(this@DynamicPublishActivity, {
                dismissLoadingDialog()
                toast(it)
            })
        }
    }

    override fun providerVMClass(): Class<HomeViewModel>? = HomeViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_dynamic_publish

    /**
     * 处理位置选择的返回结果
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == REMIND_RESULT_CODE && requestCode == 10011) {
            remindPerson = data!!.getStringExtra("idList") ?: ""
        }
        if (resultCode == REMIND_RESULT_CODE && requestCode == 10012) {
            // The type extra picks the source. "loc" reads the cached name, coordinates and
            // address from SpHelper. "poi" reads all four from the intent extras. Any other
            // non-empty type shows "不显示位置", still sends the cached coordinates, and clears the
            // address.
            if (data!!.getStringExtra("type").isNotEmpty()) {
                if (data.getStringExtra("type") == "loc") {
                    //现在的位置
                    publishLoc.text = SpHelper.getSp("locName", "") as String
                    lng = SpHelper.getSp("longitude", 0.0) as Double
                    lat = SpHelper.getSp("latitude", 0.0) as Double
                    address = SpHelper.getSp("LocAddress", "") as String
                } else if (data.getStringExtra("type") == "poi") {
                    publishLoc.text = data.extras!!.getString("locName")
                    lng = data.extras!!.getDouble("lng", 0.0)
                    lat = data.extras!!.getDouble("lat", 0.0)
                    address = data.extras!!.getString("address", "")

                } else {
                    //不显示位置
                    publishLoc.text = "不显示位置"
                    lng = SpHelper.getSp("longitude", 0.0) as Double
                    lat = SpHelper.getSp("latitude", 0.0) as Double
                    address = ""
                }
            }
        }
    }

    /**
     * 发布
     */
    private fun publish() {
        // An empty text stops publishing before any upload, even when media is selected.
        val content = publishInput.text.toString()

        if (content.isEmpty()) {
            toast("请输入内容")
            return
        }

        val images = imgAdapter.data
        log(images.size)
        if (images.isNotEmpty()) {
            //判断是否是视频
            if (images[0].isVideo) {
                uploadVideo(images[0]) { res, videoUrl ->
                    if (res) {
                        apiPublish(content, videoUrl = videoUrl!!)
                    } else {
                        dismissLoadingDialog()
                        toast("视频上传失败，请重试")
                    }
                }
            } else {
                // Compression shows the loading dialog, and the upload callback closes it before
                // apiPublish opens it again.
                luBanWithRx(images) { files ->
                    val cachePaths = files.map { it.absolutePath }
                    uploadImage(cachePaths) { res, url ->
                        dismissLoadingDialog()
                        if (res) {
                            apiPublish(content, url)
                        } else {
                            toast("图片上传失败，请重试")
                        }
                    }
                }
            }
        } else {
            apiPublish(content)
        }
    }

    /**
     * Luban图片压缩
     */
    private fun luBanWithRx(photos: MutableList<ImageItem>, onBack: (MutableList<File>) -> Unit) {
        // observeOn(io) comes before map, so Luban's blocking get() runs off the main thread; the
        // second observeOn brings the file list back to the main thread before onBack touches
        // views.
        Flowable.just<List<String>>(photos.map { it.path })
            .observeOn(Schedulers.io())
            .map { paths -> Luban.with(this).load(paths).get() }//执行压缩方法
            .doOnSubscribe { showLoadingDialog() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                onBack(list)
            }, {
                // A compression error closes the dialog, stops the publish and asks the user to
                // retry.
                dismissLoadingDialog()
                toast("图片压缩失败，请重试")
            })
    }

    /**
     * 图片批量上传
     */
    private fun uploadImage(
        resData: List<String>,
        onUploadBack: (Boolean, ArrayList<String>?) -> Unit
    ) {
        showLoadingDialog()
        // complete passes every uploaded URL at once; fail reports false with a null list, which
        // publish turns into a toast.
        UpYunUtil.formUploadFilePaths(resData, object : UpYunFilesCompleteListener {
            override fun complete(urls: ArrayList<String>) {
                //上传完成
                onUploadBack(true, urls)
            }

            override fun fail(errorStr: String?) {
                log("动态发布 图片上传失败：$errorStr")
                onUploadBack(false, null)
            }
        })
    }

    /**
     * 视频上传
     */
    private fun uploadVideo(videos: ImageItem, onUploadBack: (Boolean, String?) -> Unit) {
        showLoadingDialog()
        // The video file is uploaded from its local path as it is, with no compression step.
        UpYunUtil.formUpload(File(videos.path), object : UpYunCompleteListener {
            override fun complete(url: String?, entity: UpYunEntity) {
                onUploadBack(true, url)
            }

            override fun fail(errorStr: String?) {
                log("动态发布短视频失败：$errorStr")
                onUploadBack(false, null)
            }
        })
    }

    private fun apiPublish(
        content: String,
        url: ArrayList<String>? = null,
        videoUrl: String = ""
    ) {
        showLoadingDialog()
        // The image URLs are joined with a pipe, for example ["a.jpg", "b.jpg"] becomes
        // "a.jpg|b.jpg"; with no images it is an empty string.
        val imgVideo = url?.joinToString("|") ?: ""
        // Every value is sent as a string. Numbers are formatted through templates, so authority 3
        // becomes "3" and a latitude of 0.0 becomes "0.0".
        mViewModel.publishDynamic(
            mapOf(
                "content" to content,
                "address" to address,
                "isAlbum" to if (isChoose) "0" else "1",
                "jurisdiction" to "$authorityChoose",
                "latitude" to "$lat",
                "longitude" to "$lng",
                "reminder" to remindPerson,
                "video" to videoUrl,
                "imgVideo" to imgVideo
            )
        )

    }

}
