/*
 * Collects the first page of a course form: one cover image, up to four detail images, a title, a
 * subtitle, an intro and a requirement. The constructor serializes the entity and the save flag
 * into the arguments, and onCreate reads them back into mData and isNeedSave. initView then wires
 * the two image grids, the title bar, the length counters and the throttled clicks, and initData
 * fills the fields from mData. A picked cover is uploaded first and only kept on success, while
 * detail images stay as local items in their adapter. Back, Next and Save report to the host over
 * the "coursePublishEventToActivity" bus, tagged with page 1, and the host can hide Next through
 * "coursePublishEventToFragment".
 */
package com.quanono.yook.module.course.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.course.entity.CourseDetailEntity
import com.quanono.yook.module.course.vm.CourseViewModel
import com.quanono.yook.module.home.ui.adapter.PublishImageAdapter
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.gridLayoutManager
import com.quanono.yook.utils.upyun.UpYunCompleteListener
import com.quanono.yook.utils.upyun.UpYunEntity
import com.quanono.yook.utils.upyun.UpYunUtil
import com.quanono.yook.view.pictureSelect.WeChatPresenter
import com.vanniktech.emoji.EmojiEditText
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import java.io.File
import kotlinx.android.synthetic.main.activity_publish_course_show_info.*
import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class CourseShowInfoFragment : BaseFragment<CourseViewModel> {
    companion object {
        /**
         * Caps the picker when it is opened for the cover.
         */
        private const val COURSE_COVER_IMAGE_COUNT = 1//封面照片上传上限
        /**
         * Caps both the detail grid and the picker when it is opened for details.
         */
        private const val COURSE_DETAIL_IMAGE_COUNT = 4//详情照片上传上限
    }

    /**
     * Set to "back", "next" or "save" just before each post, so the receiver can tell which button
     * sent the event.
     */
    internal var action = ""
    private var mData: CourseDetailEntity? = null
    /**
     * When false, initTitle hides the save button in the title bar.
     */
    private var isNeedSave: Boolean = true

    internal val coverAdapter by lazy {
        PublishImageAdapter().apply {
            // This literal 1 matches COURSE_COVER_IMAGE_COUNT, which limits the picker to the same
            // count.
            setMaxImgCount(1)
        }
    }

    internal val detailAdapter by lazy {
        PublishImageAdapter().apply {
            setMaxImgCount(COURSE_DETAIL_IMAGE_COUNT)
        }
    }

    @JvmOverloads
    constructor(
        entity: CourseDetailEntity? = null,
        isNeedSave: Boolean = true
    ) : super() {
        this.mData = entity
        this.isNeedSave = isNeedSave
        // Also kept in the arguments, which the system hands back to the page that it recreates.
        arguments = bundleOf("detail" to Gson().toJson(entity), "isNeedSave" to isNeedSave)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces mData with the copy parsed from the arguments, so the value holds after
        // recreation too. A null entity was stored as the JSON text "null", which Gson parses back
        // to null.
        mData = Gson().fromJson(arguments?.getString("detail"), CourseDetailEntity::class.java)
        // Falls back to true when the flag or the arguments are absent.
        isNeedSave = arguments?.getBoolean("isNeedSave", true) ?: true
    }

    override fun providerVMClass(): Class<CourseViewModel>? = CourseViewModel::class.java
    override fun getLayoutResId() = R.layout.activity_publish_course_show_info
    override fun initView() {
        initCoverRv()
        initDetailRv()
        initTitle()
        initEt()
        click(
            titleBarBack,
            publishCourseNextBtn,
            titleBarRightText
        )
    }

    private fun initEt() {
        courseInfoIntroInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over 100, so 37 typed characters display as "37/100".
                val str = "${s.toString().length}/100"
                courseInfoIntroLimit.text = str
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        courseInfoRequireInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val str = "${s.toString().length}/100"
                courseInfoRequireLimit.text = str
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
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

        // Editing from a page that must not save hides the button instead of disabling it.
        if (!isNeedSave){
            titleBarRightText.gone()
        }
    }

    private fun initCoverRv() {
        // Two columns, with nested scrolling off so the grid moves with its scrolling parent.
        publishCourseCoverRv.gridLayoutManager(2, false).isNestedScrollingEnabled = false
        publishCourseCoverRv.adapter = coverAdapter
        coverAdapter.setOnItemClickListener { _, _, position ->
            if (coverAdapter.getItemViewType(position) == 1) {
                openImagePicker(true)
            } else if (coverAdapter.data.size > 0) {
                //预览
                ImagePicker.preview(
                    _mActivity,
                    present,
                    coverAdapter.data as ArrayList<ImageItem>, position
                ) {
                    // The preview returns the images that remain, and clearing first makes the
                    // result replace the old list. When nothing remains, cover is emptied so that
                    // Next reports a missing cover.
                    coverAdapter.replaceData(ArrayList())
                    coverAdapter.setNewData(it)
                    if (it.size == 0) {
                        cover = ""
                    }
                }
            }
        }
        // A child click removes that image. cover is cleared as well, because it holds the
        // uploaded URL and not the grid contents.
        coverAdapter.setOnItemChildClickListener { _, _, position ->
            if (position != -1) {
                coverAdapter.remove(position)
                cover = ""
            }
        }
        // Starts empty so that the grid shows only the add cell until initData or a pick fills it.
        coverAdapter.setNewData(ArrayList())
    }

    private fun initDetailRv() {
        // Three columns for up to four detail images.
        publishCourseDetailRv.gridLayoutManager(3, false).isNestedScrollingEnabled = false
        publishCourseDetailRv.adapter = detailAdapter
        detailAdapter.setOnItemClickListener { _, _, position ->
            if (detailAdapter.getItemViewType(position) == 1) {
                openImagePicker(false)
            } else if (detailAdapter.data.size > 0) {
                //预览
                ImagePicker.preview(
                    _mActivity,
                    present,
                    detailAdapter.data as ArrayList<ImageItem>, position
                ) {
                    // No field is touched here, because the Next handler reads detailImageList
                    // from the adapter when it is pressed.
                    detailAdapter.replaceData(ArrayList())
                    detailAdapter.setNewData(it)
                }
            }
        }
        detailAdapter.setOnItemChildClickListener { _, _, position ->
            if (position != -1)
                detailAdapter.remove(position)
        }
        detailAdapter.setNewData(ArrayList())
    }

    /**
     * Opens the multi-picker, capped at 1 image for the cover or 4 for details. The current
     * adapter list is passed as the last selection, so images already shown come back preselected,
     * which is why each result replaces the grid rather than appending.
     */
    internal fun openImagePicker(isCover: Boolean) {
        ImagePicker.withMulti(present)//指定选择器
            .setMaxCount(if (isCover) COURSE_COVER_IMAGE_COUNT else COURSE_DETAIL_IMAGE_COUNT)
            .setColumnCount(4)
            .setOriginal(true)
            .mimeTypes(MimeType.ofImage())            // 展示类型
            .filterMimeTypes(MimeType.GIF)              // 去除的类型
            .showCamera(true)                                   // 显示拍照按钮
            .setPreview(true)                                   // 是否开启预览
            .setPreviewVideo(true)                              // 是否开启视频预览，开启后预览界面将提供播放
            .setVideoSinglePick(true)                           // 视频单选
            .setSinglePickImageOrVideoType(true)                // 勾选图片或视频时是否互斥，不可同时选择
            .setMaxVideoDuration(60 * 1000)                // 选择系统拍摄的视频时长限制
            .setLastImageList(if (isCover) coverAdapter.data as ArrayList<ImageItem> else detailAdapter.data as ArrayList<ImageItem>)
            .pick(_mActivity, OnImagePickCompleteListener {
                // Only the first picked item is uploaded for the cover. The grid then shows the
                // local image, while cover holds the URL from the upload.
                if (isCover) {
                    //上传封面
                    uploadCover(it[0]) { isSuc, url ->
                        dismissLoadingDialog()
                        if (isSuc) {
                            cover = url!!
                            coverAdapter.replaceData(ArrayList())
                            coverAdapter.setNewData(it)
                        } else {
                            toast("封面上传失败")
                        }
                    }
                } else {
                    //有图片上传添加、删除的时候，会通过set覆盖之前的
                    detailAdapter.replaceData(ArrayList())
                    // Detail images are not uploaded here; their local items are later sent as
                    // JSON in detailPicList.
                    detailAdapter.setNewData(it)

                }
            })
    }

    /**
     * Either the uploaded URL, the entity's stored cover or empty; empty means no cover has been
     * chosen.
     */
    internal var cover = ""
    internal var detailImageList = arrayListOf<ImageItem>()
    internal var title = ""
    internal var subTitle = ""
    internal var intro = ""
    internal var require = ""
    /**
     * Subscribes to the bus first, then copies each non-empty entity field into both its backing
     * field and its input. Null or empty fields keep the defaults.
     */
    override fun initData() {
        initEvent()

        val entity = mData
        if (entity != null) {
            if (entity.title != null && entity.title!!.isNotEmpty()) {
                title = entity.title!!
                courseInfoTitleInput.setText(title)
            }
            if (entity.subtitle != null && entity.subtitle!!.isNotEmpty()) {
                subTitle = entity.subtitle!!
                courseInfoSubTitleInput.setText(subTitle)
            }
            if (entity.content != null && entity.content!!.isNotEmpty()) {
                intro = entity.content!!
                courseInfoIntroInput.setText(intro)
            }
            if (entity.requirement != null && entity.requirement!!.isNotEmpty()) {
                require = entity.requirement!!
                courseInfoRequireInput.setText(require)
            }
            if (entity.cover != null && entity.cover!!.isNotEmpty()) {
                cover = entity.cover!!
                val imgItem = ImageItem().apply {
                    path = cover
                }
                coverAdapter.setNewData(arrayListOf(imgItem))
            }
            if (entity.imgs != null && entity.imgs!!.isNotEmpty()) {
                // Each stored path becomes an ImageItem so that the same adapter can show server
                // images and picked ones.
                for (path in entity.imgs!!) {
                    val imgItem = ImageItem().apply {
                        this.path = path
                    }
                    detailImageList.add(imgItem)
                }
                detailAdapter.setNewData(detailImageList)
            }


        }

    }

    /**
     * The observer is tied to this fragment's lifecycle; true hides Next and false shows it.
     */
    private fun initEvent() {
        //下一步按钮 显示与隐藏
        LiveEventBus.get(
            "coursePublishEventToFragment",
            Boolean::class.java
        )
            .observe(this, Observer {
                if (it) {
                    publishCourseNextBtn.gone()
                } else {
                    publishCourseNextBtn.visible()
                }
            })
    }

    /**
     * Each view gets throttled clicks, so a fast double tap posts one event. The handler branches
     * on which view was clicked.
     */
    private fun click(vararg view: View) {
        for (v in view) {
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    //退出
                    titleBarBack -> {
                        // The string "back,1" carries the action and the page number, matching the
                        // page value of 1 in the bundles.
                        action = "back"
                        LiveEventBus.get(
                            "coursePublishEventToActivity",
                            String::class.java
                        ).post("$action,1")
                    }
                    //下一步
                    publishCourseNextBtn -> {

                        // Reads the adapter and the inputs at click time, so edits made after
                        // initData are included.
                        detailImageList = detailAdapter.data as ArrayList<ImageItem>
                        title = courseInfoTitleInput.text.toString()
                        subTitle = courseInfoSubTitleInput.text.toString()
                        intro = courseInfoIntroInput.text.toString()
                        require = courseInfoRequireInput.text.toString()

                        // Each return@run ends the block at the first failing check, which shows a
                        // single toast and posts nothing. The checks run in order: cover, detail
                        // images, title, subtitle, intro, then requirement.
                        run {

                            if (cover.isEmpty()) {
                                toast("请选择封面")
                                return@run
                            }
                            if (detailImageList.isEmpty()) {
                                toast("请选择内容照片")
                                return@run
                            }
                            if (title.isEmpty()) {
                                toast("请输入标题")
                                return@run
                            }
                            if (subTitle.isEmpty()) {
                                toast("请输入副标题")
                                return@run
                            }
                            if (intro.isEmpty()) {
                                toast("请输入课程简介")
                                return@run
                            }
                            if (require.isEmpty()) {
                                toast("请输入课程要求")
                                return@run
                            }
                            action = "next"

                            //封面为完整链接时，截取为以 subStr 开头的路径
                            if (cover.startsWith("http")) {
                                val subStr = SpHelper.getSp("subStr", "") as String
                                cover =
                                    subStr + cover.split(subStr)[1]
                            }
                            LiveEventBus.get(
                                "coursePublishEventToActivity",
                                Bundle::class.java
                            ).post(
                                Bundle().apply {
                                    putString("action", action)
                                    putInt("page", 1)
                                    putString("cover", cover)
                                    putString("title", title)
                                    putString("subTitle", subTitle)
                                    putString("intro", intro)
                                    putString("require", require)
                                    // The detail list is sent as Gson JSON of the ImageItem
                                    // objects, not as bare paths.
                                    putString("detailPicList", Gson().toJson(detailImageList))
                                }
                            )

                        }

                    }//publishCourseNextBtn
                    //保存（编辑信息）
                    titleBarRightText -> {
                        // Save skips every check and sends whatever is present, without shortening
                        // the cover.
                        title = courseInfoTitleInput.text.toString()
                        subTitle = courseInfoSubTitleInput.text.toString()
                        intro = courseInfoIntroInput.text.toString()
                        require = courseInfoRequireInput.text.toString()
                        // With no detail images, an empty string is sent rather than an empty JSON
                        // array.
                        val json = if (detailAdapter.data.isNotEmpty()) {
                            Gson().toJson(detailAdapter.data)
                        } else {
                            ""
                        }

                        action = "save"
                        LiveEventBus.get(
                            "coursePublishEventToActivity",
                            Bundle::class.java
                        ).post(
                            Bundle().apply {
                                putString("action", action)
                                putInt("page", 1)
                                putString("cover", cover)
                                putString("title", title)
                                putString("subTitle", subTitle)
                                putString("intro", intro)
                                putString("require", require)
                                putString("detailPicList", json)
                            }
                        )
                    }
                }//when(v)
            }
        }
    }

    //上传封面，结果通过 onUploadBack 回调
    internal fun uploadCover(cover: ImageItem, onUploadBack: (Boolean, String?) -> Unit) {
        // Opened here and closed by the caller's callback, so every caller must dismiss it.
        showLoadingDialog()
        // Uploads the local file at the item's path; complete and fail each report once through
        // onUploadBack.
        UpYunUtil.formUpload(File(cover.path),
            object : UpYunCompleteListener {
                override fun complete(url: String?, entity: UpYunEntity) {
                    onUploadBack(true, url)
                }

                override fun fail(errorStr: String?) {
                    log("课程发布添加封面失败：$errorStr")
                    onUploadBack(false, null)
                }
            })
    }

    /**
     * One presenter shared by the picker and both preview calls, created on first use.
     */
    internal val present by lazy {
        WeChatPresenter()
    }

}
