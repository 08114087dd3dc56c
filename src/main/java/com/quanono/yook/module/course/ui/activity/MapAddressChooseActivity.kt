/*
 * Lets the user pick an address on an AMap map or from keyword tips, and hands it back to the
 * caller. Location fixes and row taps move the camera. When a camera move finishes, its target is
 * reverse-geocoded, which sets the city and a first row, and then starts a 1000 m nearby search
 * that fills the list. Showing the keyboard switches the list to input tips limited to that city,
 * and hiding it with empty input restores the nearby list and its saved selection. The confirm
 * button either opens a requirement dialog and sets a result, or posts the choice on an event bus.
 */
package com.quanono.yook.module.course.ui.activity

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.kongzue.dialog.v3.CustomDialog
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.base.BaseNormalActivity
import com.quanono.yook.module.course.ui.adapter.PoiAddressAdapter
import com.quanono.yook.utils.KeyboardHelper
import com.quanono.yook.utils.SoftKeyBoardListener
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical

import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.android.synthetic.main.activity_map_address_choose.*

import kotlin.math.sqrt

import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible

/**
 * Registers itself for location, reverse-geocode, POI search, keyboard and input-tip callbacks, so
 * every asynchronous result lands in the methods below and they coordinate only through the shared
 * fields.
 */
class MapAddressChooseActivity : BaseNormalActivity(), AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener, Inputtips.InputtipsListener {

    /**
     * Null until initSaveInstanceView runs. Every later `aMap!!` depends on that having happened
     * first.
     */
    private var aMap: AMap? = null

    override fun initSaveInstanceView(savedInstanceState: Bundle?) {
        super.initSaveInstanceView(savedInstanceState)
        // The MapView must receive onCreate before its map is read. The null check means
        // initLocation runs once per activity instance.
        mapView.onCreate(savedInstanceState)
        if (aMap == null) {
            aMap = mapView.map
            initLocation()
        }
    }

    /**
     * Written by each location fix and each finished camera move. Read by geoAddress and
     * doSearchQuery, and used as the position of the reverse-geocoded first row.
     */
    private var searchLatlonPoint: LatLonPoint? = null
    /**
     * Null until the map has loaded. startJumpAnimation only logs while it is null.
     */
    private var locationMarker: Marker? = null
    private var geocoderSearch: GeocodeSearch? = null

    override fun getLayoutResId(): Int = R.layout.activity_map_address_choose

    override fun initData() {
    }

    /**
     * Filled from the launching intent by the ARouter injector. A value of 0 selects the
     * requirement dialog on confirm, and any other value selects the event-bus path.
     */
    @Autowired(name = "courseOrActive")
    @JvmField
    var courseOrActive = 0

    override fun initView() {
        initTitle()
        initRv()
        SoftKeyBoardListener(this)
                .setOnSoftKeyBoardChangeListener(this)
        // geoAddress dereferences this with `!!`, so it must exist before the first finished
        // camera move calls it.
        geocoderSearch = GeocodeSearch(this)
        geocoderSearch!!.setOnGeocodeSearchListener(this)
        click(searchViewShowRoot, titleBarRightText)
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val searchKey = editable.toString()
                // Clearing the input empties the tip rows instead of querying with an empty
                // keyword.
                if (searchKey.isEmpty()) {
                    searchData.clear()
                    adapter.setNewData(ArrayList())
                } else {
                    startSearchPoi(searchKey)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Each text change sends its own asynchronous request, and onGetInputtips receives the
     * results. `city` is whatever the latest successful reverse geocode stored.
     */
    private fun startSearchPoi(searchKey: String) {
        val query = InputtipsQuery(searchKey, city)
        query.cityLimit = true
        val inputTips = Inputtips(this, query)
        inputTips.setInputtipsListener(this)
        inputTips.requestInputtipsAsyn()
    }

    private var searchData: MutableList<PoiItem> = mutableListOf()
    /**
     * Tips without a location are dropped. For example, 5 tips of which 2 have no point give 3
     * rows.
     */
    override fun onGetInputtips(tipList: MutableList<Tip>, rCode: Int) {
        // Each tip with a location becomes a PoiItem with an empty id, name as title and address
        // as snippet, so rows share one adapter type.
        searchData = tipList.filter { it.point != null }.map {
            val point = it.point
            val latLonPoint = LatLonPoint(point.latitude, point.longitude)
            PoiItem("", latLonPoint, it.name, it.address)
        }.toMutableList()
        adapter.setNewData(searchData)
    }

    /**
     * In search mode a tap only changes the highlighted row. In nearby mode it also centres the
     * camera on the row at zoom 16 and saves the position for keyBoardHide. Tapping the row that
     * is already selected does nothing.
     */
    private fun initRv() {
        poiAddressRv.linearLayoutVertical().bindAdapter(adapter)
        adapter.setOnItemClickListener { _, _, position ->
            if (isSearchKey) {
                if (position != adapter.selectedPosition) {
                    adapter.selectedPosition = position
                    adapter.notifyDataSetChanged()
                }
            } else {
                if (position != adapter.selectedPosition) {
                    val poiItem = adapter.getItem(position)
                    val lng = LatLng(poiItem!!.latLonPoint.latitude, poiItem.latLonPoint.longitude)
                    // Set before the move so that onCameraChangeFinish skips the reverse geocode,
                    // which would rebuild the list and reset the selection to row 0.
                    isItemClickAction = true
                    aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 16f))
                    adapter.selectedPosition = position
                    // Keeps the nearby-list selection apart from the adapter's, because
                    // keyBoardShow sets the adapter's selection to -1.
                    selectedPosition = position
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Turns on the my-location layer and makes its stroke and fill transparent. Each finished
     * camera move drives the reverse geocode and the nearby search. The centre marker is only
     * added once the map reports that it has loaded.
     */
    private fun initLocation() {
        if (aMap != null) {
            aMap!!.setOnMyLocationChangeListener(this)
            aMap!!.uiSettings.isZoomControlsEnabled = false
            aMap!!.uiSettings.isMyLocationButtonEnabled = true
            aMap!!.isMyLocationEnabled = true
            myLocationStyle.myLocationType(1)
            myLocationStyle.showMyLocation(true)
            myLocationStyle.strokeColor(getCol(R.color.transparent))
            myLocationStyle.radiusFillColor(getCol(R.color.transparent))
            aMap!!.myLocationStyle = myLocationStyle
            aMap!!.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
                override fun onCameraChange(cameraPosition: CameraPosition?) {}
                override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                    // A camera move started by tapping a list row skips reverse geocoding and the
                    // jump animation, so the nearby list and its selection stay as they are. The
                    // flag is cleared after every finished move, so only that one move is skipped.
                    // The camera target becomes the point used by the next reverse geocode and
                    // nearby search.
                    searchLatlonPoint = LatLonPoint(cameraPosition!!.target.latitude, cameraPosition.target.longitude)
                    if (!isItemClickAction) {
                        geoAddress()
                        startJumpAnimation()
                    }
                    isItemClickAction = false
                }
            })
            // The marker is placed at the screen pixel of the camera target, which is the centre
            // of the map.
            aMap!!.setOnMapLoadedListener {
                addMarkerInScreenCenter(null)
            }
        }
    }

    /**
     * Each location update recentres the camera at zoom 16. Because isItemClickAction is false at
     * that point, the finished move triggers a reverse geocode and a fresh nearby list.
     */
    override fun onMyLocationChange(loc: Location?) {
        val lng = LatLng(loc!!.latitude, loc.longitude)
        searchLatlonPoint = LatLonPoint(loc.latitude, loc.longitude)
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 16f))
    }

    private fun addMarkerInScreenCenter(locationLatLng: LatLng?) {
        val latLng = aMap!!.cameraPosition.target
        val screenPosition = aMap!!.projection.toScreenLocation(latLng)
        // The marker is positioned by pixels rather than by LatLng, so it stays fixed on screen
        // while the map moves beneath it. zIndex 1 draws it above markers at the default level.
        locationMarker = aMap!!.addMarker(MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.purple_pin)))
        locationMarker!!.setPositionByPixels(screenPosition.x, screenPosition.y)
        locationMarker!!.zIndex = 1f

    }

    /**
     * Animates toward a point 125 dp above the marker on screen. The interpolator returns 0 at
     * input 0, 0.5 at input 0.5, about 0.067 at input 0.75 and 0 at input 1. So over 600 ms the
     * pin rises to half that distance, about 62.5 dp, then drops back.
     */
    fun startJumpAnimation() {
        if (locationMarker != null) {
            val latLng = locationMarker!!.position
            var endPoint = aMap!!.projection.toScreenLocation(latLng)
            endPoint.y -= dp2px(125)
            val endLatLng = aMap!!.projection.fromScreenLocation(endPoint)
            val translateAnimation = TranslateAnimation(endLatLng)
            translateAnimation.setInterpolator { input ->
                if (input <= 0.5) {
                    (0.5f - 2 * (0.5 - input) * (0.5 - input)).toFloat()
                } else {
                    (0.5f - sqrt((input - 0.5f).toDouble() * (1.5f - input))).toFloat()
                }
            }
            translateAnimation.setDuration(600)
            locationMarker!!.setAnimation(translateAnimation)
            locationMarker!!.startAnimation()
        } else {
            Log.e("ama", "screenMarker is null")
        }
    }


    /**
     * The loading dialog is dismissed in onRegeocodeSearched, which receives the asynchronous
     * result.
     */
    fun geoAddress() {
        showLoadingDialog()
        if (searchLatlonPoint != null) {
            val query = RegeocodeQuery(searchLatlonPoint, 200f, GeocodeSearch.AMAP)// 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            geocoderSearch!!.getFromLocationAsyn(query)
        }
    }

    /**
     * Code 1000 is the success case. Only a result with a formatted address updates `city` and
     * builds the first row: id "regeo", an empty title, the formatted address as its snippet, and
     * the current searchLatlonPoint as its position. Only then does the nearby search start. Any
     * other code shows the code in a toast.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        dismissLoadingDialog()
        when (rCode) {
            1000 -> {
                val regeocodeAddress = result?.regeocodeAddress
                if (regeocodeAddress != null && regeocodeAddress.formatAddress != null) {
                    val address = regeocodeAddress.formatAddress
                    city = regeocodeAddress.city
                    firstItem = PoiItem("regeo", searchLatlonPoint, "", address)
                    doSearchQuery()
                }

            }
            else -> toast("error code is $rCode")
        }
    }

    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {}

    /**
     * Holds the latest nearby query, so onPoiSearched can ignore results whose query does not
     * equal it.
     */
    private var query: PoiSearch.Query? = null
    private var poiSearch: PoiSearch? = null
    private var poiItems: List<PoiItem>? = null
    private var currentPage = 0
    /**
     * Every call restarts at page 0 with an empty keyword, type and city and 30 results per page.
     * The search covers a 1000 m circle around searchLatlonPoint, and nothing is sent while that
     * point is null.
     */
    private fun doSearchQuery() {
        currentPage = 0
        query = PoiSearch.Query("", "", "")
        query!!.cityLimit = true
        query!!.pageSize = 30
        query!!.pageNum = currentPage
        if (searchLatlonPoint != null) {
            poiSearch = PoiSearch(this, query)
            poiSearch!!.setOnPoiSearchListener(this)
            poiSearch!!.bound = PoiSearch.SearchBound(searchLatlonPoint, 1000, true)// 设置搜索区域为以lp点为圆心，其周围1000米范围
            poiSearch!!.searchPOIAsyn()// 异步搜索
        }
    }

    private var resultData: MutableList<PoiItem> = mutableListOf()
    /**
     * Non-1000 codes are ignored without any message. A matching query with no POIs, or a result
     * without a query, shows a toast.
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        if (rCode == 1000) {
            if (result != null && result.query != null) {
                if (result.query == query) {
                    poiItems = result.pois// 取得第一页的poiItem数据，页数从数字0开始
                    if (poiItems != null && !poiItems!!.isEmpty()) {
                        setDataToAdapter(poiItems!!)
                    } else {
                        toast("无搜索结果")
                    }
                }
            } else {
                toast("无搜索结果")
            }
        }
    }

    /**
     * Row 0 is always the reverse-geocoded address and the nearby POIs follow it, so 30 POIs give
     * 31 rows. Both the adapter selection and the saved selection reset to row 0. firstItem is set
     * by onRegeocodeSearched before that method starts the search that leads here.
     */
    private fun setDataToAdapter(poiItems: List<PoiItem>) {
        resultData.clear()
        adapter.selectedPosition = 0
        selectedPosition = 0
        resultData.add(firstItem!!)
        resultData.addAll(poiItems)
        adapter.setNewData(resultData)
    }

    private var firstItem: PoiItem? = null
    /**
     * True only from a row tap until the next finished camera move.
     */
    private var isItemClickAction = false
    private var selectedPosition = 0
    /**
     * True while the keyboard-driven tip list replaces the nearby list.
     */
    private var isSearchKey = false

    /**
     * AMap's MapView needs these lifecycle calls forwarded from the hosting activity.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    private val myLocationStyle: MyLocationStyle by lazy { MyLocationStyle() }
    /**
     * Replaced by each successful reverse geocode and used to restrict input tips to that city.
     */
    private var city: String = ""

    companion object {
        const val ADDRESS_REQUIRE_REQUEST_CODE = 10082
    }

    private val adapter: PoiAddressAdapter by lazy { PoiAddressAdapter() }

    private fun initTitle() {
        titleBarBack.setOnClickListener { finish() }
        titleBarCenterText.text = "添加地址"
        titleBarRightText.text = "确定"
        titleBarRightText.setTextColor(getCol(R.color.white))
        titleBarRightText.background = DrawableCreator.Builder()
                .setCornersRadius(dp2px(4))
                .setSolidColor(getCol(R.color.colorPrimary))
                .build()
    }

    /**
     * Clicks are throttled. Tapping the search bar shows the keyboard, and keyBoardShow then
     * switches to search mode. Confirm needs a selected row, and -1 means none. The dialog path
     * joins the row's address and name, in that order. The event-bus path sends the title, or the
     * snippet when the title is empty, which covers the reverse-geocoded row. It also sends the
     * coordinates as strings, then finishes without setting a result.
     */
    private fun click(vararg views: View) {
        views.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    searchViewShowRoot -> KeyboardHelper.showKeyboard(searchInput, true)
                    titleBarRightText -> {
                        if (adapter.selectedPosition != -1) {
                            if (courseOrActive == 0) {
                                showRequireDialog(adapter.data[adapter.selectedPosition].snippet + adapter.data[adapter.selectedPosition].title)
                            } else {
                                val bundle = Bundle()
                                if (adapter.data[adapter.selectedPosition].title.isNotEmpty()) {
                                    bundle.putString("rangeAddress", adapter.data[adapter.selectedPosition].title)
                                } else {
                                    bundle.putString("rangeAddress", adapter.data[adapter.selectedPosition].snippet)
                                }
                                bundle.putString("latitude", adapter.data[adapter.selectedPosition].latLonPoint.latitude.toString())
                                bundle.putString("longitude", adapter.data[adapter.selectedPosition].latLonPoint.longitude.toString())
                                LiveEventBus.get("publishActiveAddressChoose", Bundle::class.java).post(bundle)
                                finish()
                            }
                        } else {
                            toast("请选择地址")
                        }
                    }
                }
            }
        }
    }

    private var isShowDialog: Boolean = false
    /**
     * isShowDialog keeps keyBoardShow from switching to search mode while the dialog's input
     * raises the keyboard. The dialog can't be dismissed by cancelling. Confirm requires a
     * non-empty requirement, then returns result code 10081 with type "poi" and the selected row's
     * title, address, lat/lng as doubles, and the requirement.
     */
    internal fun showRequireDialog(addressStr: String) {
        isShowDialog = true
        CustomDialog.build(this, R.layout.dialog_require) { dialog, v ->
            val dialogRequireAddress: TextView = v.findViewById(R.id.dialogRequireAddress)
            val dialogRequireInput: EditText = v.findViewById(R.id.dialogRequireInput)
            val dialogRequireBtnConfirm: TextView = v.findViewById(R.id.dialogRequireBtnConfirm)
            val dialogRequireBtnCancel: TextView = v.findViewById(R.id.dialogRequireBtnCancel)
            dialogRequireAddress.text = addressStr
            dialogRequireBtnCancel.setOnClickListener {
                isShowDialog = false
                dialog.doDismiss()
            }
            dialogRequireBtnConfirm.setOnClickListener {
                if (dialogRequireInput.text.toString().isEmpty()) {
                    toast("请输入入场要求")
                } else {
                    isShowDialog = false
                    dialog.doDismiss()
                    val intent = Intent()
                    intent.putExtra("type", "poi")
                    val bundle = Bundle()
                    bundle.putString("title", adapter.data[adapter.selectedPosition].title)
                    bundle.putString("address", adapter.data[adapter.selectedPosition].snippet)
                    bundle.putDouble("lat", adapter.data[adapter.selectedPosition].latLonPoint.latitude)
                    bundle.putDouble("lng", adapter.data[adapter.selectedPosition].latLonPoint.longitude)
                    bundle.putString("require", dialogRequireInput.text.toString())
                    intent.putExtras(bundle)
                    setResult(10081, intent)
                    finish()
                }
            }
        }.setCancelable(false).show()
    }

    /**
     * Hides the map, empties the list and clears the selection, so confirm needs a tap on a tip
     * row.
     */
    override fun keyBoardShow(height: Int) {
        if (!isShowDialog) {
            searchViewShowRoot.gone()
            searchViewEditRoot.visible()
            searchInput.requestFocus()
            mapView.gone()
            adapter.setNewData(ArrayList())
            adapter.selectedPosition = -1
            isSearchKey = true
        }

    }

    /**
     * With empty input, this restores the nearby list and the selection saved in selectedPosition.
     * With text present, it stays in search mode and only drops focus, so the tips stay visible.
     */
    override fun keyBoardHide(height: Int) {
        if (searchInput.text.toString().isEmpty()) {
            searchViewShowRoot.visible()
            searchViewEditRoot.gone()
            mapView.visible()
            adapter.setNewData(resultData)
            adapter.selectedPosition = selectedPosition
            isSearchKey = false
        } else {
            searchInput.clearFocus()
        }
    }

}
