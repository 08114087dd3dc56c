/*
 * Runs a tracked exercise session on a two-page pager. The info page starts, pauses and stops the
 * session through callbacks, and the map page is driven in step with it. Each location fix from
 * LocationHelp is stored. The first fix also sends a clock request through the view model, and
 * each later fix asks AMap's DistanceSearch for the distance from the previous fix. That distance
 * is summed into one shared SportMoveEntity, which also gets calories and pace from the
 * CountTimerUtil time and is posted on the "locationData" LiveEventBus channel. Confirming the
 * stop posts a second clock with the last coordinates and the rounded distance.
 */
package com.quanono.yook.module.sport.ui.activity

import android.Manifest
import android.view.WindowManager
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DistanceResult
import com.amap.api.services.route.DistanceSearch
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialog.v3.MessageDialog
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.sport.entity.SportMoveEntity
import com.quanono.yook.module.sport.ui.fragment.SportStartInfoFragment
import com.quanono.yook.module.sport.ui.fragment.SportStartMapFragment
import com.quanono.yook.module.sport.ui.impl.OnFragmentChangeListener
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ConvertUtil
import com.quanono.yook.utils.CountTimerUtil
import com.quanono.yook.utils.LocationHelp
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.view.CommonStatePageAdapter
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_sport_recode.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import luyao.util.ktx.ext.toast

class SportStartActivity : BaseActivity<SportViewModel>(), OnFragmentChangeListener,
    LocationHelp.OnCallbackListener, DistanceSearch.OnDistanceSearchListener,
    SportStartInfoFragment.CallBackListener {

    /**
     * Created in initData and used with !! afterwards, so initDistance must not run before
     * initData.
     */
    private var distanceClient: DistanceSearch? = null
    /**
     * Both fragments are created once here, and the same instances are added to the pager and
     * receive the direct start, pause, resume and stop calls.
     */
    private val infoFragment = SportStartInfoFragment()
    private val mapFragment = SportStartMapFragment()
    /**
     * Built lazily on the application context; its fixes reach onLocSuccess only after initData
     * has set the listener.
     */
    internal val locationHelp: LocationHelp by lazy {
        LocationHelp(applicationContext)
    }
    private val permission: RxPermissions by lazy {
        RxPermissions(this)
    }

    //存储地点
    private val locPointList = arrayListOf<LatLng>()
    /**
     * One instance is reused for the whole session: onLocSuccess and onDistanceSearched change it
     * and post the same object each time.
     */
    private val model = SportMoveEntity()

    //打卡类型
    private var clockType = ""

    //用户角色
    private var userRole = ""
    /**
     * Empty until a stop is requested, so postClock leaves the "motions" key out of the clock sent
     * on the first fix.
     */
    private var motions = ""
    /**
     * These hold the latest fix as text; until a fix arrives, the stop clock sends these preset
     * values.
     */
    private var endLat = "30"
    private var endLng = "120"

    private var isClickStart = true
    private var isClockStart = true
    /**
     * True means the next location fix sends a clock request; it is cleared after one post and set
     * again when the session ends.
     */
    private var isNeedClock = true
    private var isStartSport = false
    /**
     * Read by onInfoPagePauseSport to choose between pausing and resuming.
     */
    private var isPause = false
    private var isClickLoc = false
    private val countTimer = CountTimerUtil()
    var kg = ""
    var weight = 0.0


    override fun providerVMClass(): Class<SportViewModel>?  = SportViewModel::class.java

    override fun getLayoutResId() = R.layout.activity_sport_recode

    override fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        initStatusBar()
        initVp()
    }

    //初始化vp
    private fun initVp() {
        infoFragment.onFragmentChangeListener = this
        mapFragment.onFragmentChangeListener = this
        val pagerAdapter = CommonStatePageAdapter(supportFragmentManager)
        pagerAdapter.addFragment(infoFragment)
        pagerAdapter.addFragment(mapFragment)
        // A limit of 2 keeps both pages retained while either one is shown.
        sportStartVp.offscreenPageLimit = 2
        sportStartVp.adapter = pagerAdapter
        sportStartVp.currentItem = 0
    }

    private fun initStatusBar() {
        ImmersionBar.with(this)
            .transparentBar()
            .statusBarDarkFont(true)
            .keyboardEnable(true)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun initData() {
        // Body weight comes from preferences as text, falling back to 60 when the key is absent or
        // the text does not convert; it feeds the calorie formula.
        kg = SpHelper.getSp("userKG","60").toString()
        weight = ConvertUtil.convertToDouble(kg,60.0)
        distanceClient = DistanceSearch(this)
        distanceClient!!.setDistanceSearchListener(this)
        locationHelp.onCallbackListener = this

        // getIntentData needs both "clockType" and "userRole" string extras; a missing one makes
        // its !! throw while the screen starts.
        getIntentData()
    }

    //获取intent值
    private fun getIntentData() {
        //打卡类型
        clockType = intent.extras!!.getString("clockType")!!
        //用户角色
        userRole = intent.extras!!.getString("userRole")!!
    }

    //打卡
    private fun clock() {
        // The first call starts a single location request; later calls post with the stored
        // coordinates, and motions becomes "0" only after posting, so it applies to the next
        // postClock.
        isClockStart = true
        if (isClickStart) {
            locationHelp.startOnlyLoc()
            isClickLoc = true
            isClickStart = false
        } else {
            postClock(endLat, endLng)
            motions = "0"
        }
    }

    //出错弹框
    private fun showErrorTipDialog(title: String){
        MessageDialog.show(this,"提示",title,"确定","")
            .setOkButton { baseDialog, v ->
                false
            }
    }

    private fun requestLocationPermission(onStartLocBack: () -> Unit) {
        permission.request(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
            .subscribe {
                if (it) {
                    // The coroutine waits 100 ms on the IO dispatcher, then starts sport-purpose
                    // location and runs the callback back on the launching context, so the
                    // callback always follows the location request.
                    launch {
                        withContext(Dispatchers.IO) {
                            delay(100)
                        }
                        locationHelp.startLoc(
                            AMapLocationClientOption.AMapLocationPurpose.Sport,
                            false
                        )
                        onStartLocBack()
                    }
                } else {
                    toast("请先开启定位权限")
                    findViewById<TextView>(R.id.homeFrLocTxt).text = "暂无定位权限"
                }
            }
    }

    private fun postClock(lat: String, lng: String) {
        // Builds the form passed to SportViewModel.getClock; "motions" is added only when it is
        // nonempty.
        val map = mutableMapOf<String, String>()
        map["clockType"] = clockType
        map["latitude"] = lat
        map["longitude"] = lng
        map["userRole"] = userRole
        if (motions.isNotEmpty()) {
            map["motions"] = motions
        }
        mViewModel.getClock(map)
    }

    override fun startObserve() {
        mViewModel.run {
            // Both the success and the error observer close the loading dialog.
            clockResult.observe(this@SportStartActivity) {
                toast("打卡成功")
                dismissLoadingDialog()
            }
            clockErrorMsg.observe(this@SportStartActivity) {
                dismissLoadingDialog()
                showErrorTipDialog(it)
            }
        }
    }

    //开始运动开始定位
    override fun onInfoPageStartSport(onStartCallBack: () -> Unit) {
        // The caller's callback, the map start, the flag and the timer all run only after location
        // permission is granted; on denial none of them happen.
        requestLocationPermission {
            onStartCallBack()
            mapFragment.startSport()
            isStartSport = true
            countTimer.start()
        }
    }

    //结束运动
    override fun onInfoPageStopSport(onStopCallBack: () -> Unit) {
        // Distance is truncated to an integer and raised to at least 100: 250.7 gives "250" and 40
        // gives "100". It is set before the dialog opens, so it stays set even if the user
        // cancels.
        motions = if (model.distance.toInt() > 100)
            model.distance.toInt().toString()
        else
            "100"
        val dialog: MaterialDialog = MaterialDialog(this).apply {
            title(text = "提示")
            message(text = "结束本次运动并保存运动结果")
            cancelable(false)
            positiveButton(text = "确定") {
                // postClock runs before location stops and the point list is emptied, so it still
                // sends the last fix; isNeedClock is then set again so the next session's first
                // fix clocks again.
                isClockStart = false
                postClock(endLat, endLng)
                isStartSport = false
                locationHelp.stopLoc()
                locPointList.clear()
                mapFragment.stopSport()
                onStopCallBack()
                isNeedClock = true
            }
            negativeButton(text = "取消") {
                it.dismiss()
            }
        }
        dialog.show()
    }

    //暂停运动
    override fun onInfoPagePauseSport(onPauseCallBack: (isPause: Boolean) -> Unit) {
        // This toggles between pausing and resuming, the location and the timer that the pace is
        // worked out from. onlyStopLoc and startOnlyLoc are used here instead of stopLoc, which
        // is reserved for ending the sport.
        if (isPause) {
            locationHelp.startOnlyLoc()
            countTimer.resume()
            isPause = false
            onPauseCallBack(isPause)
            mapFragment.resumeSport()
        } else {
            locationHelp.onlyStopLoc()
            countTimer.pause()
            isPause = true
            onPauseCallBack(isPause)
            mapFragment.pauseSport()
        }
    }

    //跳转地图页面
    override fun onGoMapFragment() {
        sportStartVp.currentItem = 1
    }

    //回到信息页面
    override fun onBackInfoFragment() {
        sportStartVp.currentItem = 0
    }

    override fun onLocSuccess(aMapLocation: AMapLocation) {
        log("定位成功：${aMapLocation}")
        val lat = aMapLocation.latitude
        val lng = aMapLocation.longitude
        // Refreshed on every fix so that a stop sends the latest position.
        endLat = lat.toString()
        endLng = lng.toString()
        if (isNeedClock) {
            postClock(lat.toString(), lng.toString())
            isNeedClock = false
        }
        val latLng = LatLng(lat, lng)
        locPointList.add(latLng)
        // With a single stored point there is nothing to measure, so a zeroed model carrying the
        // point is posted at once.
        if (locPointList.size < 2) {
            model.distance = 0f
            model.point = latLng
            model.speed = "00'00\""
            model.kal = "0"
            LiveEventBus.get<SportMoveEntity>("locationData").post(model)
        } else {
            model.point = latLng
            // Only the two most recent points are measured; the result arrives later in
            // onDistanceSearched, which adds it to the running total.
            val lastPoint = locPointList[locPointList.lastIndex - 1]
            val startPoint = LatLonPoint(lastPoint.latitude, lastPoint.longitude)
            val endPoint = LatLonPoint(lat, lng)
            initDistance(startPoint, endPoint)
        }
    }

    override fun onLocError(errCode: Int, errMsg: String) {
    }

    private fun initDistance(startPoint: LatLonPoint, endPoint: LatLonPoint) {
        val query = DistanceSearch.DistanceQuery()
        query.origins = listOf(startPoint)
        query.destination = endPoint
        query.type = 3
        distanceClient!!.calculateRouteDistanceAsyn(query)
    }

    override fun onDistanceSearched(distance: DistanceResult?, errCode: Int) {
        // Any code other than 1000 counts as failure and leaves the model unchanged.
        if (errCode != 1000) {
            toast("获取距离失败")
        } else {
            val oldDistance = model.distance
            if (distance!!.distanceResults.isNotEmpty()) {
                log("最近两个定位点距离为${distance.distanceResults[0].distance}")
                // Segment distances are summed in model.distance, and the total is divided by 1000
                // before going to the calorie and pace helpers.
                val newDistance = oldDistance + distance.distanceResults[0].distance
                model.distance = newDistance
                model.kal = initKCAL((newDistance / 1000.0), weight)
                val speed = initSpeed(countTimer.time,newDistance/1000.0)
                val s = getSpeed(countTimer.time,newDistance/1000.0)
                // s is the whole part of the timer time divided by kilometres; at or below 120, a
                // non-cancelable dialog offers only to finish the activity. For example, 600 over
                // 6.0 km gives 100 and shows the dialog.
                if (s <= 120){
                    val dialog: MaterialDialog = MaterialDialog(this).apply {
                        title(text = "提示")
                        message(text = "检测到你的速度不符合正常跑步水平,请退出运动")
                        cancelable(false)
                        positiveButton(text = "退出运动") {
                            finish()
                        }
                    }
                    dialog.show()
                }
                model.speed = speed
                // The model is reposted only when the latest segment exceeds 2; shorter moves
                // still update the totals but are not broadcast.
                if (distance.distanceResults[0].distance > 2){
                    LiveEventBus.get<SportMoveEntity>("locationData").post(model)
                }
            } else {
                toast("获取距离失败")
            }
        }
    }

    //卡路里计算
    private fun initKCAL(distance: Double, weight: Double): String {
        // Calories are kilometres times weight times 1.036, kept to two decimals: 2.0 km at 60 kg
        // gives 124.32, returned as "124.32".
        val result = distance * weight * 1.036
        return String.format("%.2f", result)
    }

    private fun getSpeed(time:Long,distance: Double):Int{
        // Uses the same ratio as initSpeed, but returns it as a whole number for the speed check
        // in onDistanceSearched.
        return (time / distance).toInt()
    }

    private fun initSpeed(time: Long, distance: Double): String {
        // Pace is only formatted beyond 0.1 km. Below that it stays "00'00\"". For example, a time
        // of 450 over 2.0 km gives 225, shown as "3'45\"". A value below 60 gets "00" as its first
        // part.
        return if (distance > 0.1) {
            val min: Int = (time / distance).toInt()
            val hour: String
            val second: String
            if (min >= 60) {
                hour = (min / 60).toString()
                second = (min % 60).toString()
            } else {
                hour = "00"
                second = (min % 60).toString()
            }
            "$hour'$second\""
        } else {
            "00'00\""
        }
    }

    override fun setSportText(distance: String, speed: String, time: String, kcal: String) {
    }

    override fun onBackPressedSupport() {
        // While a session runs, back only shows a toast; confirming the stop on the info page
        // clears isStartSport and lets back through.
        if (isStartSport){
            toast("你正在运动中，请先结束运动在退出")
        }else{
            super.onBackPressedSupport()
        }
    }

    override fun useImmersionBar(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer and location updates are stopped so they do not outlive the screen.
        countTimer.cancel()
        locationHelp.stopLoc()
    }
}
