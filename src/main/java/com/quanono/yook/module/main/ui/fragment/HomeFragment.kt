/*
 * Runs the home screen: three AttentionFragment pages (indexes 0 to 2) under a tab indicator, a
 * search bar that swaps with the toolbar search as the app bar scrolls, and a location lookup.
 * initView builds the pager, registers this fragment as the LocationHelp callback, asks for
 * location permission and wires throttled clicks. Once permission is granted, locating starts
 * after a short delay. A location fix is saved to SpHelper, shown in homeFrLocTxt and announced as
 * true on the "locFinish" LiveEventBus channel. A denial or a location error posts false instead,
 * and onDestroy stops locating.
 */
package com.quanono.yook.module.main.ui.fragment

import android.os.Bundle
import android.view.View
import com.amap.api.location.AMapLocation
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseNormalFragment
import com.quanono.yook.module.home.ui.fragment.AttentionFragment
import com.quanono.yook.module.main.ui.activity.MainActivity
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.LocationHelp
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.CommonStatePageAdapter
import com.quanono.yook.view.tab.adapter.ScaleTransBoldAdapter
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class HomeFragment: BaseNormalFragment(), LocationHelp.OnCallbackListener  {

    companion object {
        //定义 tab 数组
        private val tabTitle = arrayOf("关注", "动态", "热点")
    }

    private val locationHelp by lazy { LocationHelp(_mActivity.applicationContext) }

    private val permission: RxPermissions by lazy { RxPermissions(this) }

    override fun getLayoutResId(): Int  = R.layout.fragment_home

    override fun initView() {
        initVp()

        // 设置定位监听回调
        locationHelp.onCallbackListener = this
        //监听AppBarLayout折叠
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if ((verticalOffset + appbar.totalScrollRange)!=0){
                // verticalOffset runs from 0 (expanded) down to -totalScrollRange (collapsed), so
                // the sum is zero only when fully collapsed. With a range of 200, an offset of -50
                // gives 150, which hides mainSearch. An offset of -200 gives 0, which shows it.
                mainSearch.gone()
                toolbar_search.visible()
            }else{
                mainSearch.visible()
                toolbar_search.gone()
            }
        })
        //请求定位权限
        requestLocationPermission()

        // Only these five views get throttled click subscriptions; the when in click matches each
        // one by reference.
        click(mainSearch,homeInitialSearchView,homeFrLocTxt,homeBtnScan,homeFabPublish)
    }

    override fun initVisible() {
        // Requires the host activity to be MainActivity, or the cast throws.
        super.initVisible()
        // 设置状态栏颜色
        (activity as MainActivity).setDiyStatusBar(false)
    }

    override fun initData() {

    }

    /**
     * 初始化viewpage和magic_indicator
     */
    private fun initVp() {
        val mAdapter = CommonStatePageAdapter(childFragmentManager)
        mAdapter.addFragment(AttentionFragment().newInstance(0))
        mAdapter.addFragment(AttentionFragment().newInstance(1))
        mAdapter.addFragment(AttentionFragment().newInstance(2))

        // With three pages and a limit of 3, every page stays attached while swiping.
        homeVp.offscreenPageLimit = 3
        homeVp.adapter = mAdapter
        // The pager and the indicator both start on index 1, the middle title; setting only one
        // would leave them out of step until the first swipe.
        homeVp.currentItem = 1

        // 初始化指示器
        val commonNavigator = CommonNavigator(_mActivity)
        //自动调整title大小
        commonNavigator.isAdjustMode = true
        // 实现滑到头时继续可滑动
        commonNavigator.isSkimOver = true
        // Titles map to pages by position, so their order must match the addFragment order above.
        commonNavigator.adapter = ScaleTransBoldAdapter(_mActivity,homeVp, tabTitle.toList())
        homeTab.navigator = commonNavigator
        homeTab.onPageSelected(1)

        // Binding after the initial selection lets later swipes and tab taps keep both views in
        // sync.
        ViewPagerHelper.bind(homeTab, homeVp)
    }

    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe{
                when (v) {
                    mainSearch,homeInitialSearchView -> {
                        val bundle = Bundle()
                        // The search screen receives type as the string "1", not an Int.
                        bundle.putString("type", "1")
                        ARouterUtil.startParamsActivity("/search/search", bundle)
                    }
                    homeFrLocTxt -> {

                    }
                    homeBtnScan -> {
                        requestCameraPermission()
                    }
                    homeFabPublish -> {
                        ARouterUtil.startActivity("/home/dynamic/publish")
                    }
                }
            }
        }
    }

    /**
     * 请求定位权限
     */
    private fun requestLocationPermission() {
        // RxPermissions emits a single boolean for the whole request, true only when both location
        // permissions are granted.
        permission.request(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
            .subscribe { granted ->
                if (granted) { // 用户已经同意该权限
                    launch {
                        withContext(Dispatchers.IO) {
                            // The 100 ms wait runs on IO; withContext returns to the launching
                            // context before startLoc is called.
                            delay(100)
                        }
                        locationHelp.startLoc()
                    }
                } else { // 用户拒绝了该权限
                    toast("请先开启定位权限")
                    homeFrLocTxt.text = "暂无定位权限"
                    // Posting false still signals completion, so "locFinish" listeners are not
                    // left waiting when permission is refused.
                    LiveEventBus.get<Any>("locFinish").post(false)
                }
            }
    }

    /**
     * 请求相机权限
     */
    private fun requestCameraPermission() {
        // granted is true only if all three camera and storage permissions are allowed.
        permission.request(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )
            .subscribe { granted ->
                if (granted) { // 用户已经同意该权限
                    ARouterUtil.startActivity("/home/scan")
                } else { // 用户拒绝了该权限
                    toast("请先开启相机权限")
                }
            }
    }

    /**
     * 定位相关业务回调，如获取经纬度。地址，区域编码等
     */
    override fun onLocSuccess(aMapLocation: AMapLocation) {
        log(aMapLocation.toString())
        val longitude = aMapLocation.longitude // 经度
        val latitude = aMapLocation.latitude // 纬度
        val city = aMapLocation.city // 城市
        val cityCode = aMapLocation.cityCode // 城市编码
        // Uses aoiName when it is non-empty, otherwise falls back to poiName; the same choice is
        // repeated below for the label.
        val locName = if (aMapLocation.aoiName.isNotEmpty()) aMapLocation.aoiName else aMapLocation.poiName // 区域或位置名称
        val locAddress = aMapLocation.address // 详细地址

        // All six values are written before "locFinish" true is posted, so listeners reacting to
        // it can already read them from SpHelper.
        SpHelper.putSp("longitude", longitude)
        SpHelper.putSp("latitude", latitude)
        SpHelper.putSp("city", city)
        SpHelper.putSp("cityCode", cityCode)
        SpHelper.putSp("locName", locName)
        SpHelper.putSp("LocAddress", locAddress)

        homeFrLocTxt.text = if (aMapLocation.aoiName.isNotEmpty()) aMapLocation.aoiName else aMapLocation.poiName
        LiveEventBus.get<Any>("locFinish").post(true)
    }

    /**
     * 定位错误回调
     */
    override fun onLocError(errCode:Int, errMsg:String) {
        homeFrLocTxt.text = "定位失败"
        // An error reports false, the same as a permission denial.
        LiveEventBus.get<Any>("locFinish").post(false)
    }

    // 停止定位
    override fun onDestroy() {
        super.onDestroy()
        // Stops location updates when the fragment is destroyed.
        locationHelp.stopLoc()
    }
}
