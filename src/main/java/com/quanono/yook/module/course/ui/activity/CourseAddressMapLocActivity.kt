/*
 * Displays one location on an AMap map: a non-draggable marker drawn from the maker_view layout,
 * the camera at zoom 17, and the title and address text. The coordinates and strings arrive as
 * Bundle extras named longitude, latitude, title and content. getData reads them before setUi and
 * setMap use them. The MapView needs each lifecycle callback forwarded (create, resume, pause,
 * save state, destroy). aMap is taken in initSaveInstanceView, which must run before initData
 * reaches setMap.
 */
package com.quanono.yook.module.course.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.gyf.immersionbar.ImmersionBar
import com.quanono.yook.R
import com.quanono.yook.base.BaseNormalActivity
import kotlinx.android.synthetic.main.activity_course_address_map_loc.*

/**
 * Package: com.quanono.yook.module.course.ui.activity
 * FileName: CourseAddressMapLocActivity
 */
@Route(path = "/course/address/map")
class CourseAddressMapLocActivity : BaseNormalActivity() {
    private var longitude: Double = 0.0
    private var latitude: Double = 0.0
    private var title: String = ""
    private var content: String = ""
    private var aMap: AMap? = null
    override fun initSaveInstanceView(savedInstanceState: Bundle?) {
        super.initSaveInstanceView(savedInstanceState)
        // MapView.onCreate receives the saved state so the map can restore itself, and the map
        // object is read only after this call.
        courseMapView.onCreate(savedInstanceState)
        if (aMap == null) {
            aMap = courseMapView.map
        }
    }

    override fun initView() {
        initStatusBar()
        mapBackBtn.setOnClickListener { finish() }
    }

    private fun initStatusBar() {
        ImmersionBar.with(this).apply {
            transparentBar()
            statusBarDarkFont(true)
            keyboardEnable(true)
            navigationBarDarkIcon(true)
            init()
        }
    }

    override fun initData() {
        getData()
        setUi()
        setMap()
    }

    private fun setMap() {
        // LatLng takes latitude first, then longitude.
        val loc = LatLng(latitude, longitude)
        val options = MarkerOptions()
        options.draggable(false)
        //自定义样式
        val markerView =
            LayoutInflater.from(this).inflate(R.layout.maker_view, courseMapView, false)
        options.icon(BitmapDescriptorFactory.fromView(markerView))
        // aMap!! throws if initSaveInstanceView has not yet assigned the map.
        aMap!!.addMarker(options.position(loc).title(title))
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 17f))
    }

    private fun setUi() {
        addressTitle.text = title
        addressContent.text = content
    }

    private fun getData() {
        // A missing extras bundle, title or content throws NullPointerException, while a missing
        // longitude or latitude falls back to 0.0.
        intent.extras?.let {
            longitude = it.getDouble("longitude")
            latitude = it.getDouble("latitude")
            title = it.getString("title") ?: throw NullPointerException()
            content = it.getString("content") ?: throw NullPointerException()
        } ?: throw NullPointerException()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_course_address_map_loc
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        courseMapView.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        courseMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        courseMapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        courseMapView.onDestroy()
    }

    override fun useImmersionBar(): Boolean {
        return false
    }
}
