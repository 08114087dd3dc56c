/*
 * Runs a four-page flow for creating or editing an activity, with a pager that does not swipe and
 * holds the type, detail, fee and address fragments. The fragments report back on the
 * "activityPublishEventToActivity" bus key, either as comma-separated strings for back navigation
 * or as Bundles carrying page data. Bundle fields are merged into one shared SaveActiveEntity, and
 * each Bundle's nextOrSave flag decides whether to advance the pager or send everything gathered
 * so far to the view model. When an "ID" extra is present, the stored activity is fetched first
 * and its fields are pushed to the pages under ACTIVE_INIT_ENTITY. The fields action and
 * actionSaveOrNext record which page last reported and how the last page ended, and the
 * save-result observer reads them to choose between "saved" and "published".
 */
package com.quanono.yook.module.activity.ui.activity

import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.constant.EventConstants
import com.quanono.yook.constant.HttpErrorConstants
import com.quanono.yook.module.activity.entity.SaveActiveEntity
import com.quanono.yook.module.activity.ui.fragment.ActivityAddressFragment
import com.quanono.yook.module.activity.ui.fragment.ActivityFeeInfoFragment
import com.quanono.yook.module.activity.ui.fragment.ActivityShowInfoFragment
import com.quanono.yook.module.activity.ui.fragment.ActivityTypeFragment
import com.quanono.yook.module.activity.vm.ActivityViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SoftKeyBoardListener
import com.quanono.yook.view.CommonViewPagerAdapter
import com.quanono.yook.view.NoSlideViewPager
import luyao.util.ktx.ext.toast

/**
 * 发布活动 Activity
 */
class PublishActivityActivity : BaseActivity<ActivityViewModel>(), SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    /**
     * Page indices. They match the order the fragments are added in initActivityPage, the "type"
     * int in page Bundles and the second field of "back" strings.
     */
    companion object {
        const val VIEW_PAGE_TYPE = 0
        const val VIEW_PAGE_DETAIL = 1
        const val VIEW_PAGE_FEE = 2
        const val VIEW_PAGE_ADDRESS = 3
    }

    /**
     * Index of the page whose Bundle was handled last (0..3). It picks the next pager page, and
     * the save observer treats 3 as the only case that can publish.
     */
    var action = 0
    /**
     * Set to 1 whenever the address page reports, and to 2 when that page takes the non-save
     * branch. The save observer shows the publish result only when action is 3 and this is not 2.
     */
    var actionSaveOrNext = 0

    private val typeFragment by lazy { ActivityTypeFragment() }
    private val showInfoFragment by lazy { ActivityShowInfoFragment() }
    private val feeInfoFragment by lazy { ActivityFeeInfoFragment() }
    private val addressFragment by lazy { ActivityAddressFragment() }

    /**
     * Collects every page's fields across events, so one save sends all data entered so far. It
     * gains an id after the first successful save.
     */
    private val activeEntity = SaveActiveEntity()
    /**
     * Replaced by the detail loaded for an existing id, then copied field by field into
     * activeEntity.
     */
    private var oldActiveEntity = SaveActiveEntity()

    /**
     * Stays empty for a new activity. When non-empty it triggers loading of the existing record
     * and is sent as the request "id".
     */
    var id = ""
    override fun providerVMClass(): Class<ActivityViewModel> = ActivityViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_publish_activity

    override fun initView() {
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(this)
        initActivityPage()
        try {
            // A missing extra makes getStringExtra return null, so !! throws. The catch leaves id
            // as "", and no load is attempted.
            id = intent.getStringExtra("ID")!!
        } catch (e: Exception) {
            println("程序出现了未知异常，可能是您的人品太差了。${e.message}")
        }
        if (id.isNotEmpty()) {
            getOldEntity()
        }
    }

    /**
     * Shows the loading dialog, which the saveActiveEntityResult observer dismisses when the
     * detail arrives.
     */
    private fun getOldEntity() {
        showLoadingDialog()
        mViewModel.getUpdateActiveDetails(
            mapOf(Pair("id", id))
        )
    }

    override fun initData() {
        // Both observers share one key. Each passes its payload to the eventOperate overload that
        // matches its declared type.
        LiveEventBus.get("activityPublishEventToActivity", String::class.java)
            .observe(this) { postEvent ->
                eventOperate(postEvent)
            }
        LiveEventBus.get("activityPublishEventToActivity", Bundle::class.java)
            .observe(this) { postEvent ->
                eventOperate(postEvent)
            }
    }

    /**
     * 事件分配器
     */
    private fun eventOperate(event: String) {
        // Expected form is "back,<page>". For example, "back,2" moves the pager to page 1.
        val list = event.split(",")
        if (list.isNotEmpty()) {
            when (list[0]) {
                "back" -> {
                    // Going back from page n shows page n-1, and going back from the type page
                    // closes the screen.
                    when (list[1].toInt()) {
                        VIEW_PAGE_TYPE -> {
                            finish()
                        }
                        VIEW_PAGE_DETAIL -> {
                            val pager = findViewById<NoSlideViewPager>(R.id.publishActivityVp)
                            pager.currentItem = 0
                        }
                        VIEW_PAGE_FEE -> {
                            val pager = findViewById<NoSlideViewPager>(R.id.publishActivityVp)
                            pager.currentItem = 1
                        }
                        VIEW_PAGE_ADDRESS -> {
                            val pager = findViewById<NoSlideViewPager>(R.id.publishActivityVp)
                            pager.currentItem = 2
                        }
                    }
                }
                "save" -> {

                }
                "publish" -> {

                }
            }
        }
    }

    /**
     * The Bundle's "type" names the sending page, and the matching branch copies only that page's
     * fields into activeEntity.
     */
    private fun eventOperate(event: Bundle) {
        // 1 means save now and any other value means advance. getInt yields 0 for a missing key,
        // and the type page never reads nextOrSave, so it always advances.
        var isSend = 0
        when (event.getInt("type")) {
            VIEW_PAGE_TYPE -> {
                activeEntity.typeId = event.getString("typeId")
                // Pages 0 to 2 mark the entity with status "1", and only the address branch sets
                // "2".
                activeEntity.activeStatus = "1"
                action = 0
            }
            VIEW_PAGE_DETAIL -> {
                activeEntity.activeStatus = "1"
                activeEntity.title = event.getString("title")
                activeEntity.subtitle = event.getString("subtitle")
                activeEntity.content = event.getString("content")
                activeEntity.requirement = event.getString("requirement")
                activeEntity.cover = event.getString("imgCover")
                activeEntity.imgOrVideo = event.getString("imgContent")
                isSend = event.getInt("nextOrSave")
                action = 1
            }
            VIEW_PAGE_FEE -> {
                activeEntity.activeStatus = "1"
                activeEntity.cost = event.getString("cost")
                activeEntity.encryptedPassword =
                    event.getString("encryptedPassword")
                activeEntity.genderRequirements =
                    event.getString("genderRequirements")
                activeEntity.participantsMax =
                    event.getString("participantsMax")
                activeEntity.participantsMin =
                    event.getString("participantsMin")
                isSend = event.getInt("nextOrSave")
                action = 2
            }
            VIEW_PAGE_ADDRESS -> {
                // Marks the address page as the reporter. It is overwritten with 2 below if this
                // event does not save directly.
                actionSaveOrNext = 1
                activeEntity.activeStatus = "2"
                //activeStartDate	活动开始时间
                activeEntity.activeStartDate = event.getString("activeStartDate")
                //activeEndDate	活动结束时间
                activeEntity.activeEndDate = event.getString("activeEndDate")
                //enrollStartDate	报名开始时间
                activeEntity.enrollStartDate = event.getString("enrollStartDate")
                //enrollEndDate	报名结束时间
                activeEntity.enrollEndDate = event.getString("enrollEndDate")
                //rangeAddress	报名类型
                activeEntity.rangeAddress = event.getString("rangeAddress")
                //address	地址
                activeEntity.address = event.getString("address")
                //range	范围
                activeEntity.range = event.getString("range")
                //latitude	纬度
                activeEntity.latitude = event.getString("latitude")
                //longitude	经度
                activeEntity.longitude = event.getString("longitude")
                isSend = event.getInt("nextOrSave")
                action = 3
            }
            else -> {
                // An unknown page type falls through to an immediate save.
                isSend = 1
            }
        }
        // Example: a detail Bundle with nextOrSave 1 sets action to 1 and saves, and the observer
        // then toasts "保存成功". With 0, the pager moves to page 2 instead.
        if (isSend == 1) {
            saveActive()
        } else {
            when (action) {
                0 -> {
                    //选择类型下一页
                    val pager = findViewById<NoSlideViewPager>(R.id.publishActivityVp)
                    pager.currentItem = 1
                }
                1 -> {
                    //活动详情下一页
                    val pager = findViewById<NoSlideViewPager>(R.id.publishActivityVp)
                    pager.currentItem = 2
                }
                2 -> {
                    //费用信息下一页
                    val pager = findViewById<NoSlideViewPager>(R.id.publishActivityVp)
                    pager.currentItem = 3
                }
                3 -> {
                    // Address page without nextOrSave 1: status goes back from "2" to "1", and
                    // actionSaveOrNext becomes 2, so the save is reported as a plain save and not
                    // as a publish.
                    activeEntity.activeStatus = "1"
                    actionSaveOrNext = 2
                    saveActive()
                }
            }
        }
    }

    override fun startObserve() {
        mViewModel.run {
            saveActiveResult.observe(this@PublishActivityActivity) {
                // The returned value is stored as the entity id, so later calls to saveActive
                // include "id" and reach the same record.
                activeEntity.id = it as String
                //保存或发布成功回调
                dismissLoadingDialog()
                if (action != 3) {
                    toast("保存成功")
                } else {
                    // Only a save started by an address-page Bundle with nextOrSave 1 reaches this
                    // branch. That branch posts a list refresh, opens the success route with the
                    // new id and title, and closes this screen.
                    if (actionSaveOrNext != 2) {
                        toast("发布成功")
                        LiveEventBus.get<String>("refresh_my_active_list")
                            .post("REFRESH_MY_ACTIVE_LIST")
                        val bundle = Bundle()
                        bundle.putString("targetId", it)
                        bundle.putInt("shareType", 0)
                        bundle.putString("title", activeEntity.title)
                        // The subtitle is passed under the key "content".
                        bundle.putString("content", activeEntity.subtitle)
                        ARouterUtil.startParamsActivity(
                            "/common/publishSuccess",
                            bundle
                        )
                        finish()
                    } else {
                        toast("保存成功")
                    }
                }
            }
            errorMsg.observe(this@PublishActivityActivity) {
                dismissLoadingDialog()
                // The value "Dialog" means real-name verification is required. The dialog cannot
                // be dismissed by tapping outside, and its positive button opens the verification
                // route. Every other message is shown as a toast.
                if (it == "Dialog") {
                    val dialog = MaterialDialog(this@PublishActivityActivity)
                    dialog.title(text = "实名认证")
                    dialog.message(text = HttpErrorConstants.NEED_REAL_NAME_ERROR.errorMsg)
                    dialog.cancelable(false)
                    dialog.positiveButton(text = "去认证") {
                        ARouterUtil.startActivity("/mine/real-name")
                    }
                    dialog.negativeButton(text = "取消") {
                        dialog.dismiss()
                    }
                    dialog.show()
                } else {
                    toast(it)
                }
            }
            // Fires for the detail requested in getOldEntity.
            saveActiveEntityResult.observe(this@PublishActivityActivity) {
                dismissLoadingDialog()
                oldActiveEntity = it
                initOldEntity()
            }

        }
    }

    /**
     * Copies each field from the loaded entity into activeEntity and into a Bundle whose keys
     * follow the entity field names. This way later saves start from the stored values, and the
     * pages can refill their inputs.
     */
    private fun initOldEntity() {
        val bundle = Bundle()
        activeEntity.typeId = oldActiveEntity.typeId
        bundle.putString("typeId", activeEntity.typeId)
        activeEntity.activeStatus = oldActiveEntity.activeStatus
        bundle.putString("activeStatus", activeEntity.activeStatus)
        activeEntity.title = oldActiveEntity.title
        bundle.putString("title", activeEntity.title)
        activeEntity.subtitle = oldActiveEntity.subtitle
        bundle.putString("subtitle", activeEntity.subtitle)
        activeEntity.content = oldActiveEntity.content
        bundle.putString("content", activeEntity.content)
        activeEntity.requirement = oldActiveEntity.requirement
        bundle.putString("requirement", activeEntity.requirement)
        activeEntity.cover = oldActiveEntity.cover
        bundle.putString("cover", activeEntity.cover)
        activeEntity.imgOrVideo = oldActiveEntity.imgOrVideo
        bundle.putString("imgOrVideo", activeEntity.imgOrVideo)
        activeEntity.cost = oldActiveEntity.cost
        bundle.putString("cost", activeEntity.cost)
        activeEntity.encryptedPassword = oldActiveEntity.encryptedPassword
        bundle.putString("encryptedPassword", activeEntity.encryptedPassword)
        activeEntity.genderRequirements = oldActiveEntity.genderRequirements
        bundle.putString("genderRequirements", activeEntity.genderRequirements)
        activeEntity.participantsMax = oldActiveEntity.participantsMax
        bundle.putString("participantsMax", activeEntity.participantsMax)
        activeEntity.participantsMin = oldActiveEntity.participantsMin
        bundle.putString("participantsMin", activeEntity.participantsMin)
        activeEntity.activeStartDate = oldActiveEntity.activeStartDate
        bundle.putString("activeStartDate", activeEntity.activeStartDate)
        activeEntity.activeEndDate = oldActiveEntity.activeEndDate
        bundle.putString("activeEndDate", activeEntity.activeEndDate)
        activeEntity.enrollStartDate = oldActiveEntity.enrollStartDate
        bundle.putString("enrollStartDate", activeEntity.enrollStartDate)
        activeEntity.enrollEndDate = oldActiveEntity.enrollEndDate
        bundle.putString("enrollEndDate", activeEntity.enrollEndDate)
        activeEntity.rangeAddress = oldActiveEntity.rangeAddress
        bundle.putString("rangeAddress", activeEntity.rangeAddress)
        activeEntity.address = oldActiveEntity.address
        bundle.putString("address", activeEntity.address)
        activeEntity.range = oldActiveEntity.range
        bundle.putString("range", activeEntity.range)
        activeEntity.latitude = oldActiveEntity.latitude
        bundle.putString("latitude", activeEntity.latitude)
        activeEntity.longitude = oldActiveEntity.longitude
        bundle.putString("longitude", activeEntity.longitude)
        // id and imgs are copied but not put in the Bundle under their own names. imgs is sent in
        // string form just below.
        activeEntity.id = oldActiveEntity.id
        activeEntity.imgs = oldActiveEntity.imgs
        // Drops the first and last character of the imgs string form. A list printed as "[a.jpg,
        // b.jpg]" becomes "a.jpg, b.jpg".
        val imgs = activeEntity.imgs.toString().substring(1, activeEntity.imgs.toString().length - 1)
        bundle.putString("imgs", imgs)
        sendEntity(bundle)
    }

    private fun sendEntity(param: Bundle) {
        // Pages receive the loaded activity under the ACTIVE_INIT_ENTITY key, not through the key
        // used for the other pages.
        LiveEventBus.get(EventConstants.ACTIVE_INIT_ENTITY, Bundle::class.java).post(param)
    }

    /**
     * Builds the request from activeEntity, skipping each empty field. A value cleared to "" is
     * therefore left out of the request rather than sent as empty. The loading dialog is dismissed
     * by the saveActiveResult or errorMsg observer.
     */
    private fun saveActive() {
        showLoadingDialog()
        val param = mutableMapOf<String, String>()
        if (activeEntity.typeId.isNotEmpty()) param["typeId"] = activeEntity.typeId
        if (activeEntity.activeStatus.isNotEmpty()) param["activeStatus"] =
            activeEntity.activeStatus
        if (activeEntity.title.isNotEmpty()) param["title"] = activeEntity.title
        if (activeEntity.subtitle.isNotEmpty()) param["subtitle"] = activeEntity.subtitle
        if (activeEntity.content.isNotEmpty()) param["content"] = activeEntity.content
        if (activeEntity.requirement.isNotEmpty()) param["requirement"] =
            activeEntity.requirement
        if (activeEntity.cover.isNotEmpty()) param["cover"] = activeEntity.cover
        if (activeEntity.imgOrVideo.isNotEmpty()) param["imgOrVideo"] =
            activeEntity.imgOrVideo
        if (activeEntity.cost.isNotEmpty()) param["cost"] = activeEntity.cost
        if (activeEntity.encryptedPassword.isNotEmpty()) param["encryptedPassword"] =
            activeEntity.encryptedPassword
        if (activeEntity.genderRequirements.isNotEmpty()) param["genderRequirements"] =
            activeEntity.genderRequirements
        if (activeEntity.participantsMax.isNotEmpty()) param["participantsMax"] =
            activeEntity.participantsMax
        if (activeEntity.participantsMin.isNotEmpty()) param["participantsMin"] =
            activeEntity.participantsMin
        if (activeEntity.activeStartDate.isNotEmpty()) param["activeStartDate"] =
            activeEntity.activeStartDate
        if (activeEntity.activeEndDate.isNotEmpty()) param["activeEndDate"] =
            activeEntity.activeEndDate
        if (activeEntity.enrollStartDate.isNotEmpty()) param["enrollStartDate"] =
            activeEntity.enrollStartDate
        if (activeEntity.enrollEndDate.isNotEmpty()) param["enrollEndDate"] =
            activeEntity.enrollEndDate
        if (activeEntity.rangeAddress.isNotEmpty()) param["rangeAddress"] =
            activeEntity.rangeAddress
        if (activeEntity.address.isNotEmpty()) param["address"] = activeEntity.address
        if (activeEntity.range.isNotEmpty()) param["range"] = activeEntity.range
        if (activeEntity.latitude.isNotEmpty()) param["latitude"] = activeEntity.latitude
        if (activeEntity.longitude.isNotEmpty()) param["longitude"] = activeEntity.longitude
        // Present after a first save or after loading an existing record, so the request targets
        // that record.
        if (activeEntity.id.isNotEmpty()) param["id"] = activeEntity.id
        mViewModel.postSaveActive2(param)
    }

    private fun initActivityPage() {
        val manager = supportFragmentManager
        val adapter = CommonViewPagerAdapter(manager)
        adapter.apply {
            // The add order fixes the page indices used by the VIEW_PAGE_* constants and by the
            // pager moves in eventOperate.
            addFragment(typeFragment)
            addFragment(showInfoFragment)
            addFragment(feeInfoFragment)
            addFragment(addressFragment)
        }
        findViewById<NoSlideViewPager>(R.id.publishActivityVp).apply {
            // Covers all four pages, so no fragment is destroyed while moving between them, and
            // entered input survives.
            offscreenPageLimit = 4
            currentItem = VIEW_PAGE_TYPE
            this.adapter = adapter
        }
    }

    override fun keyBoardShow(height: Int) {
        keyBoardIsShow(true)
    }

    override fun keyBoardHide(height: Int) {
        keyBoardIsShow(false)
    }

    /**
     * Fragments listen on "activityPublishEventToFragment" for true when the keyboard shows and
     * false when it hides. The keyboard height is not passed on.
     */
    private fun keyBoardIsShow(isShow: Boolean) {
        LiveEventBus.get("activityPublishEventToFragment", Boolean::class.java)
            .post(isShow)
    }
}
