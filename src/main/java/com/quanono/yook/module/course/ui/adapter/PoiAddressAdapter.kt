/*
 * Lists map search results as rows with a name, an address line and a check mark. selectedPosition
 * decides which single row shows the check. The first row is handled differently when its poiId is
 * "regeo". Assigning selectedPosition does not redraw the rows on its own.
 */
package com.quanono.yook.module.course.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

/**
 * DESCRIPTION：地址列表适配器
 */
class PoiAddressAdapter : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_address_poi) {
    //0 index check第一个   -1 不check
    var selectedPosition: Int = 0
    override fun convert(helper: BaseViewHolder, item: PoiItem) {
        val check: ImageView = helper.getView(R.id.itemPoiCheck)
        val name: TextView = helper.getView(R.id.itemPoiName)
        val address: TextView = helper.getView(R.id.itemPoiAddress)

        // A value of -1 hides the check on every row. Any other value shows it only on the row
        // whose adapter position matches.
        if (selectedPosition == -1) {
            check.gone()
        } else {
            when (helper.adapterPosition) {
                selectedPosition -> check.visible()
                else -> check.gone()
            }
        }

        name.text = "${if (helper.adapterPosition == 0 && item.poiId == "regeo") "[当前位置]" else ""}${item.title}"
        //首项为逆地理编码得到的当前位置，只显示其描述
        if (helper.adapterPosition == 0 && item.poiId == "regeo") {
            address.text = item.snippet
        } else {
            // Joins cityName, adName and snippet with no separators and skips any part that is
            // null or empty. For example, "A", null and "B" give "AB".
            address.text = "${if (item.cityName.isNullOrEmpty()) "" else item.cityName}${if (item.adName.isNullOrEmpty()) "" else item.adName}${if (item.snippet.isNullOrEmpty()) "" else item.snippet}"
        }

    }

}
