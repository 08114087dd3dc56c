/*
 * Binds each AddressListEntity into an item_address row, showing its location name and its address
 * in two text views.
 */
package com.quanono.yook.module.home.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.home.entity.AddressListEntity

class AddressListAdapter :
    BaseQuickAdapter<AddressListEntity, BaseViewHolder>(R.layout.item_address) {

    /**
     * Both fields are overwritten on every call, so a recycled row never keeps a previous item's
     * text.
     */
    override fun convert(helper: BaseViewHolder, item: AddressListEntity) {
        val mLocName: TextView = helper.getView(R.id.itemAddressLocName)
        val mAddress: TextView = helper.getView(R.id.itemAddressLocAddr)
        mLocName.text = item.locName
        mAddress.text = item.address
    }
}
