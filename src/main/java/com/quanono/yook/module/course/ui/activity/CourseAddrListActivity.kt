/*
 * Shows a vertical list of course addresses decoded from the JSON string in addressJson, and opens
 * the map screen for a tapped entry. initData parses the JSON with Gson into
 * CourseAddressRequireEntity items and hands them to the adapter. The click listener set up in
 * initRv reads the tapped item's coordinates, field name and address back out of adapter.data.
 */
package com.quanono.yook.module.course.ui.activity

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.base.BaseNormalActivity
import com.quanono.yook.module.course.entity.CourseAddressRequireEntity
import com.quanono.yook.module.course.ui.adapter.CourseAddrAdapter
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import kotlinx.android.synthetic.main.activity_course_addr_list.*

/**
 * Package: com.quanono.yook.module.course.ui.activity
 * FileName: CourseAddrListActivity
 */
class CourseAddrListActivity : BaseNormalActivity() {
    // Filled from the "address" intent extra by the ARouter syringe
    @JvmField
    var addressJson = ""
    private val adapter by lazy { CourseAddrAdapter() }
    override fun initView() {
        initRv()
    }

    private fun initRv() {
        courseDetailAddrRv
            .linearLayoutVertical()
            .bindItemDecoration(VerticalSpaceItemDecoration(1f))
            .bindAdapter(adapter)

        // The keys longitude, latitude, title and content must match what
        // CourseAddressMapLocActivity.getData reads; title carries fieldName and content carries
        // the address.
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // Each cast assumes every adapter item is a CourseAddressRequireEntity, which holds
            // while initData is the only place that fills the adapter.
            val longitude = (adapter.data[position] as CourseAddressRequireEntity).longitude
            val latitude = (adapter.data[position] as CourseAddressRequireEntity).latitude
            val fieldName = (adapter.data[position] as CourseAddressRequireEntity).fieldName
            val address = (adapter.data[position] as CourseAddressRequireEntity).address
            bundle.putDouble("longitude", longitude)
            bundle.putDouble("latitude", latitude)
            bundle.putString("title", fieldName)
            bundle.putString("content", address)
            ARouterUtil.startParamsActivity("/course/address/map", bundle)
        }
    }

    override fun initData() {
        val json = addressJson
        // The anonymous TypeToken keeps the generic list type at runtime so Gson builds entity
        // objects; malformed JSON makes Gson throw here.
        val list = Gson().fromJson<MutableList<CourseAddressRequireEntity>>(json, object: TypeToken<MutableList<CourseAddressRequireEntity>>() {}.getType())
        log(list.size.toString())
        adapter.setNewData(list)
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_course_addr_list
    }
}
