/*
 * Runs a five-page pager for creating a new course or editing an existing one, and submits the
 * collected data through CourseViewModel. Pages talk to this activity over the LiveEventBus
 * channel "coursePublishEventToActivity". Strings move back a page, and bundles carry each page's
 * fields, which are copied into one shared CourseEntity before the pager moves on. A publish or
 * save uploads any local detail images through UpYunUtil, joins the resulting links with the
 * existing server links into one pipe-separated string, then sends the entity. The view model's
 * result, detail and error streams drive the pager setup in edit mode, the success page and the
 * error dialogs.
 */
package com.quanono.yook.module.course.ui.activity

import android.os.Bundle
import android.content.Intent
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.constant.HttpErrorConstants
import com.quanono.yook.module.course.entity.CourseAddressRequireEntity
import com.quanono.yook.module.course.entity.CourseDetailEntity
import com.quanono.yook.module.course.entity.CourseEntity
import com.quanono.yook.module.course.ui.fragment.CourseAddressFragment
import com.quanono.yook.module.course.ui.fragment.CourseFeeInfoFragment
import com.quanono.yook.module.course.ui.fragment.CourseShowInfoFragment
import com.quanono.yook.module.course.ui.fragment.CourseTimeFragment
import com.quanono.yook.module.course.ui.fragment.CourseTypeFragment
import com.quanono.yook.module.course.vm.CourseViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SoftKeyBoardListener
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.upyun.UpYunFilesCompleteListener
import com.quanono.yook.utils.upyun.UpYunUtil
import com.quanono.yook.view.CommonViewPagerAdapter
import com.ypx.imagepicker.bean.ImageItem
import kotlinx.android.synthetic.main.activity_publish_course.*
import luyao.util.ktx.ext.toast

class PublishCourseActivity : BaseActivity<CourseViewModel>(),SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    /**
     * Holds the course loaded in edit mode; it stays null for a new course, and the fragments are
     * then built with null.
     */
    private var detailEntity:CourseDetailEntity? = null
    /**
     * The page the pager opens on, taken from the "page" extra; it is used as one of the
     * VIEW_PAGE_* indices.
     */
    private var pageNo = 0
    /**
     * Empty means a new course; a non-empty id switches initData to edit mode and is copied into
     * entity.id.
     */
    private var courseId = ""
    /**
     * Passed to every page except the type page; read from the "isSave" extra, and true when that
     * extra is absent.
     */
    private var isNeedSave = true
    /**
     * Fragments are created lazily and read detailEntity and isNeedSave only on first access.
     * initCoursePublishPage runs after getBundleData and, when editing, after the detail arrives,
     * so every page receives the loaded entity. The pages that forwarded results reach are the
     * ones that the system restored, if it recreated this screen, as the pager shows those.
     */
    private val typeFragment: CourseTypeFragment by lazy { CourseTypeFragment(detailEntity) }
    private val showInfoFragment: CourseShowInfoFragment by lazy { CourseShowInfoFragment(detailEntity,isNeedSave) }
    private val feeInfoFragment: CourseFeeInfoFragment by lazy {
        supportFragmentManager.fragments.filterIsInstance<CourseFeeInfoFragment>().firstOrNull() ?: CourseFeeInfoFragment(detailEntity,isNeedSave) }
    private val addressFragment: CourseAddressFragment by lazy {
        supportFragmentManager.fragments.filterIsInstance<CourseAddressFragment>().firstOrNull() ?: CourseAddressFragment(detailEntity,isNeedSave) }
    private val timeFragment: CourseTimeFragment by lazy { CourseTimeFragment(detailEntity, isNeedSave) }

    /**
     * The single accumulator for all pages: each next or save message overwrites only the fields
     * of the sending page, and this whole object is sent on publish or save.
     */
    private val entity = CourseEntity()

    companion object {
        // Pager indices that match the order in which initCoursePublishPage adds the fragments;
        // pages send these numbers in their messages.
        const val VIEW_PAGE_TYPE = 0//选择课程栏目页
        const val VIEW_PAGE_DETAIL = 1//课程基本信息页
        const val VIEW_PAGE_FEE = 2//费用信息页
        const val VIEW_PAGE_ADDRESS = 3//地址选择页
        const val VIEW_PAGE_TIME = 4//课程时间段页

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_publish_course
    }

    override fun providerVMClass(): Class<CourseViewModel>? {
        return CourseViewModel::class.java
    }

    override fun initView() {
        // Keyboard show and hide events are relayed to the pages through keyBoardIsShow.
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(this)
    }

    /**
     * 初始化发布课程页
     */
    private fun initCoursePublishPage() {
        val adapter = CommonViewPagerAdapter(supportFragmentManager)
        adapter.apply {
            addFragment(typeFragment)
            addFragment(showInfoFragment)
            addFragment(feeInfoFragment)
            addFragment(addressFragment)
            addFragment(timeFragment)
        }
        // With five pages, a limit of 5 keeps every page's fragment alive, so what was typed into
        // a page survives swiping to the others.
        publishCourseVp.offscreenPageLimit = 5
        publishCourseVp.adapter = adapter
        // Set after the adapter so the requested page opens directly; for example, page 2 lands on
        // the fee page.
        publishCourseVp.currentItem = pageNo
    }

    override fun initData() {
        // Registered before any page exists; the observer is tied to this activity's lifecycle.
        initEvent()
        getBundleData()
        if (courseId.isEmpty())initCoursePublishPage()//不需要编辑初始化页面
        else{
            // In edit mode the pager is not built here; the courseDetailResult observer builds it
            // once the detail arrives, and entity.id carries the course id into the later publish
            // or save request.
            entity.id = courseId
            //需要编辑获取到课程详情
            getCourseDetail()
        }
    }

    /**
     * 获取传入的课程相关参数
     */
    private fun getBundleData() {
        // Extras must be present; each key falls back to a default: an empty id (new course), page
        // 0 and isSave true.
        intent.extras!!.apply {
            courseId = getString("courseId","")
            pageNo = getInt("page",0)
            isNeedSave = getBoolean("isSave",true)
        }
    }

    /**
     * The height is ignored; only the visibility is forwarded.
     */
    override fun keyBoardShow(height: Int) {
        keyBoardIsShow(true)
    }

    override fun keyBoardHide(height: Int) {
        keyBoardIsShow(false)
    }

    private fun keyBoardIsShow(isShow:Boolean){
        // Pages listening on "coursePublishEventToFragment" receive true when the keyboard opens
        // and false when it closes.
        LiveEventBus.get("coursePublishEventToFragment",Boolean::class.java).post(isShow)
    }

    /**
     * 初始化fragment跳转事件
     */
    private fun initEvent() {
        // Messages arrive as Any: a String is a navigation command and a Bundle carries page data;
        // other types are ignored.
        LiveEventBus.get<Any>("coursePublishEventToActivity").observe(this, Observer {
            if (it is String) eventOperate(it)
            if (it is Bundle) eventDataOperate(it)
        })
    }

    /**
     * 页面跳转事件
     */
    private fun eventOperate(data: String) {
        // Commands have the form "action,page"; for example, "back,3" splits into action back and
        // page 3, which moves the pager to page 2.
        val list = data.split(",")
        if (list.isNotEmpty()) {
            when (list[0]) {
                "back" -> {
                    // Each back command steps one page lower, and back from the type page closes
                    // the screen; an unknown page number does nothing.
                    when (list[1].toInt()) {
                        VIEW_PAGE_TYPE -> {
                            finish()
                        }
                        VIEW_PAGE_DETAIL -> {
                            publishCourseVp.currentItem = VIEW_PAGE_TYPE
                        }
                        VIEW_PAGE_FEE -> {
                            publishCourseVp.currentItem = VIEW_PAGE_DETAIL
                        }
                        VIEW_PAGE_ADDRESS -> {
                            publishCourseVp.currentItem = VIEW_PAGE_FEE
                        }
                        VIEW_PAGE_TIME -> {
                            publishCourseVp.currentItem = VIEW_PAGE_ADDRESS
                        }
                    }
                }
            }
        }
    }

    /**
     * JSON list of ImageItem from the detail page; it stays empty until that page sends next or
     * save, and in the save path it decides whether the image step runs.
     */
    private var imgListJsonStr = ""
    private fun eventDataOperate(bundle: Bundle){
        // Every bundle holds the sender's page index under "page" and its command under "action".
        val page = bundle.getInt("page")
        when(bundle.getString("action")){
            "next" ->{//本页下一步，存储数据并跳转到下一页
                when(page){
                    VIEW_PAGE_TYPE -> {
                        // The pager moves before the fields are read; each next case advances to
                        // the following page index.
                        publishCourseVp.currentItem = VIEW_PAGE_DETAIL
                        val typeId = bundle.getString("typeId")!!
                        entity.typeId = typeId
                    }
                    VIEW_PAGE_DETAIL -> {
                        publishCourseVp.currentItem = VIEW_PAGE_FEE
                        val cover = bundle.getString("cover")!!
                        val title = bundle.getString("title")!!
                        val subTitle = bundle.getString("subTitle")!!
                        val intro = bundle.getString("intro")!!
                        val require = bundle.getString("require")!!
                        val detailPicList = bundle.getString("detailPicList")!!
                        entity.apply {
                            this.cover = cover
                            this.title = title
                            this.subtitle = subTitle
                            this.content = intro
                            this.requirement = require
                        }
                        // Images are kept as JSON here and are turned into links only in
                        // startPublish.
                        imgListJsonStr = detailPicList
                    }
                    VIEW_PAGE_FEE -> {
                        publishCourseVp.currentItem = VIEW_PAGE_ADDRESS
                        val fee = bundle.getDouble("fee")
                        val amount = bundle.getInt("amount")
                        val sex = bundle.getString("sex")!!
                        val blackList = bundle.getString("blackList")!!
                        entity.apply {
                            this.cost = fee
                            this.genderRequirements = sex
                            this.carryNumber = amount
                            this.blacklist = blackList
                        }
                    }
                    VIEW_PAGE_ADDRESS -> {
                        publishCourseVp.currentItem = VIEW_PAGE_TIME
                        val range = bundle.getInt("range")
                        val addresses = bundle.getString("addressList")
                        entity.apply {
                            this.range = range
                            // The address list arrives as a JSON string and is parsed into
                            // CourseAddressRequireEntity items.
                            this.courseFieldList = Gson().fromJson(addresses,object : TypeToken<List<CourseAddressRequireEntity>>(){}.type)
                        }
                    }
                }
            }
            "publish" -> {//发布
                // Publish is sent only from the time page and always runs the image step;
                // courseStatus 2 marks it as a publish for the result observer.
                entity.apply {
                    periodDuration = bundle.getLong("duration")
                    freeDateId = bundle.getString("selectTimeList")!!
                    courseStatus = 2
                }
                startPublish()
            }
            "save" -> {//保存
                // Status 1 marks a save, which the result observer uses to choose the toast and to
                // skip the success page; a save copies only the sending page's fields and does not
                // move the pager.
                entity.courseStatus = 1
                when(page){
                    VIEW_PAGE_DETAIL -> {
                        val cover = bundle.getString("cover")!!
                        val title = bundle.getString("title")!!
                        val subTitle = bundle.getString("subTitle")!!
                        val intro = bundle.getString("intro")!!
                        val require = bundle.getString("require")!!
                        val detailPicList = bundle.getString("detailPicList")!!
                        entity.apply {
                            this.cover = cover
                            this.title = title
                            this.subtitle = subTitle
                            this.content = intro
                            this.requirement = require
                        }
                        imgListJsonStr = detailPicList
                    }
                    VIEW_PAGE_FEE -> {
                        val fee = bundle.getDouble("fee")
                        val amount = bundle.getInt("amount")
                        val sex = bundle.getString("sex")!!
                        val blackList = bundle.getString("blackList")!!
                        entity.apply {
                            this.cost = fee
                            this.genderRequirements = sex
                            this.carryNumber = amount
                            this.blacklist = blackList
                        }
                    }
                    VIEW_PAGE_ADDRESS -> {
                        val range = bundle.getInt("range")
                        val addresses = bundle.getString("addressList")
                        entity.apply {
                            this.range = range
                            this.courseFieldList = Gson().fromJson(addresses,object : TypeToken<List<CourseAddressRequireEntity>>(){}.type)
                        }
                    }
                    VIEW_PAGE_TIME -> {
                        entity.apply {
                            periodDuration = bundle.getLong("duration")
                            freeDateId = bundle.getString("selectTimeList")!!
                        }
                    }
                }
                // With no detail image JSON yet, the request goes out without touching
                // entity.imgOrVideo; otherwise the images are resolved first.
                if (imgListJsonStr.isNotEmpty())startPublish()
                else {
                    showLoadingDialog()
                    apiForPublishCourse()
                }
            }
        }
    }

    private fun startPublish(){
        showLoadingDialog()
        // Rebuilds the image list from the detail page's JSON.
        val imageList: MutableList<ImageItem> = Gson().fromJson(imgListJsonStr, object : TypeToken<ArrayList<ImageItem>>() {}.type)
        var imagePaths: String = ""
        //按是否已经是服务器链接对图片分组
        val newMap: MutableMap<Boolean, MutableList<ImageItem>> = imageList.groupByTo(LinkedHashMap()) {
            it.path.startsWith("http")
        }
        val serverPathList: MutableList<ImageItem>? = newMap[true]//已经上传的图片
        val localPathList: MutableList<ImageItem>? = newMap[false]//需要上传的图片
        if (serverPathList != null && serverPathList.isNotEmpty()) {
            // A prefix from shared preferences, used to rebuild each server link.
            var str = SpHelper.getSp("subStr", "") as String
            for (item in serverPathList) {
                // Keeps the text after the first occurrence of the prefix and puts the prefix back
                // in front; for example, prefix P and path xP/a.jpg give P/a.jpg.
                val realPath = item.path.split(str)
                var fullPath = "$str${realPath[1]}"
                // Each server link is followed by "|", so two links give "P/a.jpg|P/b.jpg|".
                imagePaths = "${imagePaths}${fullPath}|"//拼接得到服务器图片完整链接
            }
        }
        localPathList?.apply {
            // Only local files are uploaded, and the request waits for the upload callback.
            uploadImages(ArrayList(this)){ isSuccess, json ->
                if (isSuccess){
                    // Uploaded links follow the server links with no trailing separator; for
                    // example, "P/a.jpg|" plus [u1, u2] gives "P/a.jpg|u1|u2".
                    imagePaths = imagePaths + json!!.joinToString("|")
                    entity.imgOrVideo = imagePaths
                    apiForPublishCourse()
                }else{
                    toast("图片上传失败，请重试")
                    // On failure no request is sent, and the loading dialog is closed so the user
                    // can try again.
                    dismissLoadingDialog()
                }
            }
        }
        // With no local images, the trailing separator is dropped and the request goes out at
        // once; this branch and the upload branch never both run, since the local list is either
        // null or non-empty.
        if (localPathList == null){
            imagePaths = imagePaths.removeSuffix("|")
            entity.imgOrVideo = imagePaths
            apiForPublishCourse()
        }
    }

    /**
     * 发布或保存课程请求
     */
    private fun apiForPublishCourse(){
         // The same call serves both publish and save; entity.courseStatus tells them apart.
         mViewModel.publishOrSaveCourse(entity)
    }

    /**
     * 获取课程详情
     */
    private fun getCourseDetail(){
        mViewModel.getCourseDetail(courseId)
    }

    override fun startObserve() {
        mViewModel.apply {
            // The emitted value is passed on as targetId to the success page.
            publishOrSaveResult.observe(this@PublishCourseActivity, Observer {
                dismissLoadingDialog()
                toast(if (entity.courseStatus == 2) "发布成功" else "保存成功")
                //发布或保存成功后刷新课程列表
                LiveEventBus.get<Any>("refreshMyCourseList").post("refresh")
                //发布成功，跳转到发布结果页
                if (entity.courseStatus == 2){
                    // Only a publish opens the result page; after either a publish or a save, this
                    // screen closes.
                    val bundle = Bundle()
                    bundle.apply {
                        putString("targetId",it)
                        putInt("shareType",1)
                        putString("title",entity.title)
                        putString("content",entity.subtitle)
                    }
                    ARouterUtil.startParamsActivity("/common/publishSuccess",bundle)
                }
                finish()
            })
            // Each emission stores the detail and calls initCoursePublishPage, which sets a new
            // adapter on the pager.
            courseDetailResult.observe(this@PublishCourseActivity, Observer {
                detailEntity = it
                initCoursePublishPage()
            })
            errorMsg.observe(this@PublishCourseActivity, Observer { msg->
                dismissLoadingDialog()
                // The message "Dialog" asks for real-name verification: it shows a non-cancelable
                // dialog that offers either the verification screen or cancel; any other message
                // is shown as a toast.
                if (msg == "Dialog"){
                    MaterialDialog(this@PublishCourseActivity).apply {
                        title(null,"实名认证")
                        message(text = HttpErrorConstants.NEED_REAL_NAME_ERROR.errorMsg)
                        cancelable(false)
                        positiveButton(null, "去认证"){
                            //跳转到认证
                            ARouterUtil.startActivity("/mine/real-name")
                        }
                        negativeButton(null, "取消"){
                            this.dismiss()
                        }
                        show()
                    }
                }else{
                    toast(msg)
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on only for these exact pairs of result and request codes; all others
        // stop at super.
        if (resultCode == 10081 && requestCode == 10082){
            addressFragment.onActivityResult(requestCode, resultCode, data)
        }else if (resultCode == 17 && requestCode == 10011) {
            feeInfoFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressedSupport() {
        // Back press is left entirely to the base class; the pages' own back commands go through
        // eventOperate instead.
        super.onBackPressedSupport()
    }

    // 批量上传资源返回
    private fun uploadImages(resData:ArrayList<ImageItem>,onUploadBack:(isSuccess:Boolean,listInfo:ArrayList<String>?)->Unit){
        // Uploads the given local images through UpYunUtil and reports either the list of links or
        // failure to onUploadBack.
        showLoadingDialog()
        UpYunUtil.formUploadFiles(resData, object : UpYunFilesCompleteListener{
            override fun complete(urls: ArrayList<String>) {
                onUploadBack(true,urls)
            }

            override fun fail(errorStr: String) {
                // Failure is logged and reported with a null list, and the caller shows the toast.
                log("发布课程上传图片列表失败：$errorStr")
                onUploadBack(false,null)
            }
        })
    }
}
