/*
 * Lets the user pick a place and returns it to the calling screen through setResult with code 17.
 * On start it runs a nearby POI search around the latitude, longitude and city code stored in
 * SpHelper and caches the results in poiList. When the soft keyboard opens, the list is cleared
 * and typed text drives city-limited input-tip queries instead. Closing the keyboard with empty
 * input restores the cached list and the header. Every exit puts a "type" extra of none, loc or
 * poi in the result, and poi also carries the chosen place's fields.
 */
package com.quanono.yook.module.home.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.home.entity.AddressListEntity
import com.quanono.yook.module.home.ui.adapter.AddressListAdapter
import com.quanono.yook.module.home.vm.HomeViewModel
import com.quanono.yook.utils.KeyboardHelper
import com.quanono.yook.utils.SoftKeyBoardListener
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class AddressListActivity : BaseActivity<HomeViewModel>(),
    SoftKeyBoardListener.OnSoftKeyBoardChangeListener,
    PoiSearch.OnPoiSearchListener,
    Inputtips.InputtipsListener{
    private val adapter: AddressListAdapter by lazy {
        AddressListAdapter()
    }

    /**
     * Cache of the nearby search results, null until onPoiSearched first runs; keyBoardHide reads
     * it to restore the browse list after a tip search.
     */
    private var poiList: List<AddressListEntity>? = null

    /**
     * Replaced with a new PoiSearch on every startPoi call, so only the latest query's listener is
     * registered here.
     */
    private lateinit var poiSearch: PoiSearch

    /**
     * Inflated against the RecyclerView's parent for layout params but not attached (false);
     * addHeaderView attaches it. The first access must come after the layout holding addressRv
     * exists, or the parent lookup fails.
     */
    private val headView: View by lazy {
        val inflate = LayoutInflater.from(this)
        inflate.inflate(
            R.layout.layout_address_hearder,
            findViewById<RecyclerView>(R.id.addressRv).parent as ViewGroup,
            false
        )
    }

    override fun providerVMClass(): Class<HomeViewModel>? = HomeViewModel::class.java

    override fun initView() {
        SoftKeyBoardListener(this)
            .setOnSoftKeyBoardChangeListener(this)
        initSearchView()
        initRv()
    }

    override fun initData() {
        // The empty keyword makes the first query rely on the bound and city code rather than on
        // any search text.
        startPoi("")
    }

    private fun startPoi(keyword: String) {
        val query = PoiSearch.Query(
            keyword,
            "",
            SpHelper.getSp("cityCode", "") as String
        )
        poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        // Limits results to a radius of 2000 around the stored coordinates; with nothing stored,
        // both default to 0.0.
        poiSearch.setBound(
            PoiSearch.SearchBound(
                LatLonPoint(
                    SpHelper.getSp("latitude", 0.0) as Double,
                    SpHelper.getSp("longitude", 0.0) as Double
                ), 2000
            )
        )
        poiSearch.searchPOIAsyn()
    }

    private fun initSearchView() {
        findViewById<LinearLayout>(R.id.searchViewShowRoot).setOnClickListener {
            KeyboardHelper.showKeyboard(findViewById(R.id.searchInput), true)
        }
        findViewById<EditText>(R.id.searchInput).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                val search = editable.toString()
                // Empty text only clears the rows; the cached nearby list comes back in
                // keyBoardHide, not here.
                if (search.isEmpty()) {
                    adapter.setNewData(mutableListOf())
                } else {
                    startSearchPoi(search)
                }
            }
        })
    }

    private fun startSearchPoi(keyword:String) {
        val query = InputtipsQuery(keyword, (SpHelper.getSp("city", "") as String))
        // Restricts tips to the city stored under "city", so matches elsewhere are not returned.
        query.cityLimit = true
        val inputtips = Inputtips(this, query)
        inputtips.setInputtipsListener(this)
        inputtips.requestInputtipsAsyn()
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.addressRv)
            .linearLayoutVertical()
            .bindItemDecoration(VerticalSpaceItemDecoration(1f))
            .bindAdapter(adapter)
        adapter.addHeaderView(headView)
        val addressHeaderNotRoot =
            headView.findViewById<LinearLayout>(R.id.addressHeaderNotRoot)
        val addressHeaderLocRoot =
            headView.findViewById<RelativeLayout>(R.id.addressHeaderLocRoot)
        val addressHeaderLocName =
            headView.findViewById<TextView>(R.id.addressHeaderLocName)
        val addressHeaderLocAddr =
            headView.findViewById<TextView>(R.id.addressHeaderLocAddr)
        // The header shows the stored current-location name and address, read under the keys
        // "locName" and "LocAddress" as written.
        addressHeaderLocName.text = (SpHelper.getSp("locName", "") as String)
        addressHeaderLocAddr.text = (SpHelper.getSp("LocAddress", "") as String)
        addressHeaderNotRoot.setOnClickListener {
            val intent = Intent()
            intent.putExtra("type", "none")
            // All three exits use result code 17, so the caller must tell them apart by the "type"
            // extra: none, loc or poi.
            setResult(17, intent)
            finish()
        }

        addressHeaderLocRoot.setOnClickListener {
            val intent = Intent()
            intent.putExtra("type", "loc")
            setResult(17, intent)
            finish()
        }

        // Only this path adds coordinates: locName, address, lat and lng from the clicked row go
        // into the extras bundle.
        adapter.setOnItemClickListener { adapter, _, position ->
            val intent = Intent()
            intent.putExtra("type", "poi")
            val bundle = Bundle()
            bundle.putString("locName", (adapter.data[position] as AddressListEntity).locName)
            bundle.putString("address",
                (adapter.data[position] as AddressListEntity).address
            )
            bundle.putDouble("lat",
                (adapter.data[position] as AddressListEntity).lat
            )
            bundle.putDouble("lng",
                (adapter.data[position] as AddressListEntity).lng
            )
            intent.putExtras(bundle)
            setResult(17, intent)
            finish()
        }
    }

    /**
     * Switches to edit mode: it hides the header and empties the list, so only tip results from
     * startSearchPoi fill it while typing.
     */
    override fun keyBoardShow(height: Int) {
        findViewById<LinearLayout>(R.id.searchViewShowRoot).gone()
        findViewById<LinearLayout>(R.id.searchViewEditRoot).visible()
        findViewById<EditText>(R.id.searchInput).requestFocus()
        headView.gone()
        adapter.setNewData(mutableListOf())
    }

    /**
     * If the input still holds text, nothing changes here and the tip results stay on screen.
     */
    override fun keyBoardHide(height: Int) {
        val length = findViewById<EditText>(R.id.searchInput).text.toString().length
        if (length == 0) {
            findViewById<LinearLayout>(R.id.searchViewShowRoot).visible()
            findViewById<LinearLayout>(R.id.searchViewEditRoot).gone()
            // The nearby POI list may not have arrived yet
            if (!poiList.isNullOrEmpty()) {
                headView.visible()
                adapter.setNewData(poiList)
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_address_list

    override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
        // A null result or null pois returns at once, leaving poiList and the shown rows as they
        // were.
        val poiResultList = poiResult?.pois ?: return
        poiList = poiResultList.map {
            AddressListEntity(
                it.title,
                it.snippet,
                it.latLonPoint.latitude,
                it.latLonPoint.longitude
            )
        }
        adapter.setNewData(poiList)
    }

    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
        log("item===>${item!!.adName}")
    }

    override fun onGetInputtips(tipList: MutableList<Tip>?, rCode: Int) {
        // Tips without a point are dropped because each row needs coordinates; for example, 5 tips
        // of which 2 have no point give 3 rows.
        val list = (tipList ?: return).filter { it.point != null }.map {
            AddressListEntity(it.name,it.address,it.point.latitude,it.point.longitude)
        }
        adapter.setNewData(list)
    }

    companion object {
        const val ADDRESS_REQUEST_CODE: Int = 10012
    }
}
