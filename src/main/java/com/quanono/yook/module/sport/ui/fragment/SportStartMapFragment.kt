/*
 * Shows a live workout route on an AMap map view. Each SportMoveEntity posted under "locationData"
 * on LiveEventBus is appended to pointList and updates the speed, kcal and distance labels. The
 * first point places a start marker and centres the camera; every later point redraws the whole
 * polyline and moves a current-position marker. startSport, pauseSport, resumeSport and stopSport
 * drive countTimer, which is handed the time label, and stopSport also clears the points and
 * overlays so the next fix begins a new route. The map view's lifecycle is forwarded from the
 * fragment's callbacks, and mMap is only set in initView, so every drawing method depends on
 * initView having run.
 */
package com.quanono.yook.module.sport.ui.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.base.BaseNormalFragment
import com.quanono.yook.module.sport.entity.SportMoveEntity
import com.quanono.yook.module.sport.ui.impl.OnFragmentChangeListener
import com.quanono.yook.utils.CountTimerUtil
import com.quanono.yook.utils.clicksThrottleFirst
import kotlinx.android.synthetic.main.fragment_sport_map.*

class SportStartMapFragment : BaseNormalFragment() {

    // Every drawing method dereferences this with !!, so none may run before initView assigns it.
    private var mMap: AMap? = null
    var onFragmentChangeListener: OnFragmentChangeListener? = null
    private var startPoint: LatLng? = null
    private var currentPoint: LatLng? = null
    private var startMarker: Marker? = null
    private var polyline: Polyline? = null
    private var currentMarker: Marker? = null
    // Points are kept in arrival order, and the list size decides whether an incoming fix is the
    // start or a later point, which is why stopSport empties it.
    private val pointList = mutableListOf<LatLng>()
    private val countTimer = CountTimerUtil()

    override fun initView() {
        var aMap = sportStartMap.map
        mMap = aMap
        aMap!!.setOnMapLoadedListener {
        }
        click(sportMapBack)
    }

    override fun initData() {
        LiveEventBus.get("locationData", SportMoveEntity::class.java)
            .observe(this,object : Observer<SportMoveEntity> {
                override fun onChanged(it: SportMoveEntity) {
                    // A null point throws here before any label is updated.
                    pointList.add(it.point!!)
                    tvMapSpeed.text = it.speed
                    tvMapKcal.text = it.kal
                    // The raw distance is divided by 1000.0 before display, so a value of 2500
                    // shows as "2.5".
                    sportMapDistance.text = (it.distance / 1000.0).toString()
                    // A size of exactly 1 means this is the first fix since the list was empty, so
                    // only the start marker is drawn; from the second fix on, the line and current
                    // marker follow.
                    if (pointList.size == 1) {
                        startPoint = it.point
                        drawStartInMap()
                    } else {
                        currentPoint = it.point
                        drawLineInMap()
                        drawEndInMap()
                    }
                }
            })
    }

    override fun getLayoutResId(): Int = R.layout.fragment_sport_map

    fun setFragmentText(distance: String, speed: String, time: String, kcal: String) {

    }

    /**
     * 在地图上划线
     */
    private fun drawLineInMap(){
        // 移除所有的线段
        polyline?.remove()

        // The whole point list is passed each time, so the line is rebuilt from the start;
        // removing the old polyline first keeps only one route line on the map.
        val list = pointList
        log("轨迹数量为" + list.size)
        // 构建折线
        polyline = mMap!!.addPolyline(
            PolylineOptions()
                .addAll(list)
                .width(16f)
                .color(getCol(R.color.mapLine))
        )
    }

    /**
     * 在地图上绘制终点图标
     */
    private fun drawEndInMap(){
        // 移除终点Marker
        currentMarker?.remove()
        // The old marker is removed first so only one current-position marker exists; anchor 0.5,
        // 0.5 centres the icon on the point, and unlike the start marker it is not flat.
        currentMarker = mMap!!.addMarker(MarkerOptions().apply {
            position(currentPoint)
            anchor(0.5f, 0.5f)
            icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_sport_current_point)))
            setFlat(false)
        })
    }

    /**
     * 在地图上绘制起始图标并设置地图中心
     */
    private fun drawStartInMap(){
        // The previous start marker is not removed here, so a new route relies on stopSport having
        // removed it.
        startMarker = mMap!!.addMarker(MarkerOptions().apply {
            position(startPoint)
            anchor(0.5f, 0.5f)
            icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_sport_start_point)))
            setFlat(true)
        })
        // The camera is centred only once, on the start point; later fixes do not move it.
        moveMapCenter(startPoint!!)
    }

    /**
     * 移动地图中心
     */
    private fun moveMapCenter(centerPoint: LatLng){
        // Zoom 18 with zero tilt and zero bearing, applied by moveCamera as an immediate jump
        // rather than an animation.
        val currentCameraPosition = CameraPosition(centerPoint, 18f, 0f, 0f)
        // 移动镜头到当前的视角
        val update = CameraUpdateFactory.newCameraPosition(currentCameraPosition)
        mMap!!.moveCamera(update)
    }

    /**
     * 运动开始
     */
    fun startSport(){
        log("开始计时")
        // 开始计时
        countTimer.start(tvMapTime)
    }

    /**
     * 运动暂停
     */
    fun pauseSport(){
        countTimer.pause()
    }

    /**
     * 运动恢复
     */
    fun resumeSport(){
        countTimer.resume()
    }

    /**
     * 运动结束
     */
    fun stopSport(){
        // Clearing the list makes the next incoming fix count as a new start point.
        pointList.clear()
        polyline?.remove()
        startMarker?.remove()
        currentMarker?.remove()
        countTimer.cancel()
    }

    private fun click(vararg view: View) {
        // Each view gets its own throttled click subscription, and the when block picks the action
        // by comparing the clicked view.
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    sportMapBack->{
                        // The host must set onFragmentChangeListener before the back button can be
                        // tapped, or this !! throws.
                        onFragmentChangeListener!!.onBackInfoFragment()
                    }
                }
            }
        }
    }

    override fun initSaveInstanceView(savedInstanceState: Bundle?) {
        super.initSaveInstanceView(savedInstanceState)
        // The map view must receive onCreate with the saved state before it is used.
        sportStartMap.onCreate(savedInstanceState)
    }
    override fun onResume() {
        super.onResume()
        sportStartMap.onResume()
    }

    override fun onPause() {
        super.onPause()
        sportStartMap.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        sportStartMap.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The map view is destroyed together with the fragment's view, before the superclass tears
        // the view down.
        sportStartMap.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled here as well, so it stops even if stopSport was never called.
        countTimer.cancel()
    }
}
