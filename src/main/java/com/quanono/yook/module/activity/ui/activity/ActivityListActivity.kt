/*
 * Shows a list of activities: a banner of hot activities on top and one tab page per activity type
 * below, plus a leading "全部" page. initData shows a loading dialog, starts location and asks the
 * view model for the banner and the type list; the observers in startObserve then fill the banner
 * and build the pager. Tapping a banner item opens the detail screen directly, or first asks for a
 * password and checks it through the view model. Location fixes are saved through SpHelper under
 * "longitude" and "latitude".
 */
package com.quanono.yook.module.activity.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.amap.api.location.AMapLocation
import com.google.android.material.appbar.AppBarLayout
import com.kongzue.dialog.v3.CustomDialog
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.activity.entity.ActivityTypeEntity
import com.quanono.yook.module.activity.entity.HotActiveListEntity
import com.quanono.yook.module.activity.ui.fragment.ActivityListFragment
import com.quanono.yook.module.activity.vm.ActivityViewModel
import com.quanono.yook.module.mine.entity.CourseBannerEntity
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.LocationHelp
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.view.CommonViewPagerAdapter
import com.quanono.yook.view.tab.adapter.ScaleTransBoldAdapter
import com.stx.xhb.androidx.XBanner
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_active_list.*
import luyao.util.ktx.ext.toast
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class ActivityListActivity : BaseActivity<ActivityViewModel>(), LocationHelp.OnCallbackListener {
    override fun providerVMClass(): Class<ActivityViewModel>? =ActivityViewModel::class.java
    private val locationHelp by lazy { LocationHelp(applicationContext) }
    private var bannerData: ArrayList<CourseBannerEntity>? = null
    lateinit var entity: CourseBannerEntity
    /**
     * Holds the id and password of the last submitted password check, so the activePasswordResult
     * observer can open that detail screen; a later submission overwrites both.
     */
    private var pendingActiveId=""
    private var psd=""


    override fun getLayoutResId(): Int = R.layout.activity_active_list

    override fun initView() {
           tvType.text="人气活动"
           click(btnActivityList,btnBack,mainSearch)
            appbar.addOnOffsetChangedListener(object :AppBarLayout.OnOffsetChangedListener{
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    val totalScrollRange = appbar.totalScrollRange
                }
            })
    }

    companion object{
    }

    @SuppressLint("ResourceType")
    private fun initBanner(banner: XBanner) {
        // Visual settings go to xBanner, but listeners go to the banner argument; the only caller
        // passes xBanner.
        xBanner.setIsClipChildrenMode(true)
        xBanner.setPointsIsVisible(false)
        // Items are cast to HotActiveListEntity; protected items open the password dialog, others
        // open the detail screen with an empty password.
        banner.setOnItemClickListener { banner, model, view, position ->
            val entity = model as HotActiveListEntity
                if (entity.is_user_password){
                    showPasswordDialog(entity.id)
                }else{
                    toActiveDetail(entity.id,"")
                }
        }
        // Binds each page, inflated from item_banner_active_view, with the item's cover, author
        // avatar, name, title, remarks and subtitle.
        banner.loadImage { banner, model, view, position ->
            val bgImage = view.findViewById<ImageView>(R.id.ivBgBanner)
            val avatar = view.findViewById<CircleImageView>(R.id.bannerActiveAvatar)
            val nickname = view.findViewById<TextView>(R.id.bannerActiveNickname)
            val title = view.findViewById<TextView>(R.id.bannerActiveTitle)
            val address = view.findViewById<TextView>(R.id.bannerActiveAddress)
            val remark = view.findViewById<TextView>(R.id.bannerActiveRemark)
            val entity = model as HotActiveListEntity
            ImageLoader.load(this@ActivityListActivity, entity.cover, bgImage)
            ImageLoader.load(this@ActivityListActivity, entity.userInfo.headPortrait, avatar)
            nickname.text= entity.userInfo.userName
            title.text= entity.title
            remark.text= entity.remarks
            address.text= entity.subtitle
        }
    }
    private fun showPasswordDialog(activeID: String) {
        // The dialog is not cancelable, so it closes only through its cancel button or a confirm
        // with input.
        CustomDialog.build(this, R.layout.dialog_input_active_password_view, object :
            CustomDialog.OnBindView {
            override fun onBind(dialog: CustomDialog, v: View) {
                    val dialogRequireInput = v.findViewById<EditText>(R.id.dialogRequireInput)
                    val dialogRequireBtnConfirm =
                        v.findViewById<TextView>(R.id.dialogRequireBtnConfirm)
                    v.findViewById<TextView>(R.id.dialogRequireBtnCancel).setOnClickListener {
                        dialog.doDismiss()
                    }
                    dialogRequireBtnConfirm.setOnClickListener {
                        // Empty input shows a toast and keeps the dialog open; whitespace counts
                        // as input and is sent as typed.
                        if (dialogRequireInput.text.toString().length == 0) {
                            toast("请输入口令")
                        } else {
                            getActivePassword(activeID, dialogRequireInput.text.toString())
                            dialog.doDismiss()
                        }
                    }
            }
        }).setCancelable(false).show()
    }

    fun getActivePassword(activeID:String,password:String) {
        // The id and password are stored before the request because the result observer reads them
        // to navigate.
        pendingActiveId=activeID
        psd=password
        showLoadingDialog()
        mViewModel.getActivePassword(mapOf("id" to activeID, "password" to password))
    }
    private fun toActiveDetail(activeID: String,psd:String){
        // The detail route receives the id under "ID" and the password under "PASSWORD";
        // unprotected items pass an empty string.
        val bundle = Bundle()
        bundle.putString("ID", activeID)
        bundle.putString("PASSWORD", psd)
        ARouterUtil.startParamsActivity("/activity/activeDetail", bundle)
    }


    override fun initData() {
     // One loading dialog covers location and both requests; the banner result, either error
     // observer or a location failure dismisses it, whichever comes first.
     showLoadingDialog()
        locationHelp.onCallbackListener = this
        locationHelp.startLoc()
        mViewModel.getHotBannerActive()
        mViewModel.getMainActiveTypeList()
    }

    override fun startObserve() {
        mViewModel.mainActiveTypeListResult.observe(this, Observer {
            // A null type list builds no pager or tabs.
            if (it!=null){
                initVp(it)

            }
        })
        mViewModel.hotBannerActiveResult.observe(this, Observer {
              dismissLoadingDialog()
            // Banner data is set before the click and load callbacks are attached in initBanner.
            xBanner.setBannerData(R.layout.item_banner_active_view, it.list)
            initBanner(xBanner)
        })
        mViewModel.errorMsg.observe(this, Observer {
            dismissLoadingDialog()
            toast(it)
        })
        mViewModel.comErrMsg.observe(this, Observer {
            dismissLoadingDialog()
            toast(it!!)
        })
          // Any emission is treated as success and navigates with the stored id and password; the
          // emitted value is not inspected.
          mViewModel.activePasswordResult.observe(this, Observer {
              dismissLoadingDialog()
                toActiveDetail(pendingActiveId,psd)

          })
    }


    private fun initVp(it: List<ActivityTypeEntity>) {
        // Titles and fragments are added in the same order, so tab i matches page i, and page 0 is
        // the "全部" page with an empty type code.
        val adapter = CommonViewPagerAdapter(supportFragmentManager)
        val title=ArrayList<String>()
        title.add("全部")
        adapter.addFragment(ActivityListFragment().newInstance(""))
        it.forEach {
            title.add(it.activeTypeName)
            adapter.addFragment(ActivityListFragment().newInstance(it.activeTypeCode))
        }
        vp.setCurrentItem(1-1)
        // The limit equals the page count so every page stays loaded; for example, 3 types give 4
        // pages and a limit of 4.
        vp.offscreenPageLimit = it.size+1
        vp.adapter = adapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adjustMode = true
        commonNavigator.isSkimOver = true
        // The navigator gets the same title list, and ViewPagerHelper keeps the tab indicator in
        // step with pager scrolling.
        commonNavigator.adapter = ScaleTransBoldAdapter(this,vp, title)
        tab.setNavigator(commonNavigator)
        ViewPagerHelper.bind(tab, vp)
    }

    private fun click(vararg view: View) {
        // Each view's clicks are throttled before being handled; the when matches the clicked view
        // against the three known buttons, and any other view does nothing.
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    btnActivityList -> ARouterUtil.startActivity("/active/hot/list")
                    btnBack -> finish()
                    mainSearch -> {
                        val bundle = Bundle()
                        // Opens the search screen with "type" set to "1".
                        bundle.putString("type", "1")
                        ARouterUtil.startParamsActivity("/search/search", bundle)
                    }
                }
            }
        }
    }

    /**
     * A successful fix only stores coordinates; it does not dismiss the loading dialog.
     */
    override fun onLocSuccess(aMapLocation: AMapLocation) {
            val longitude = aMapLocation.longitude
            val latitude = aMapLocation.latitude
            SpHelper.putSp("longitude", longitude)
            SpHelper.putSp("latitude", latitude)
    }
    override fun onLocError(errCode: Int, errMsg: String) {
        dismissLoadingDialog()
        toast("定位失败")
    }
    override fun onDestroy() {
        super.onDestroy()
        // Location is stopped here because startLoc in initData has no other matching stop.
        locationHelp.stopLoc()
    }
}
