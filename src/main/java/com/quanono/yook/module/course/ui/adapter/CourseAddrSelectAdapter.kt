/*
 * Shows a list of address entries with a selection image whose visibility follows each item's
 * selected flag. The flag is read only while a row is bound. Changing the selection therefore
 * means updating the entities and then refreshing the rows.
 */
package com.quanono.yook.module.course.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.CourseAddressRequireEntity

import luyao.util.ktx.ext.invisible
import luyao.util.ktx.ext.visible

import android.widget.ImageView

class CourseAddrSelectAdapter : BaseQuickAdapter<CourseAddressRequireEntity, BaseViewHolder>(R.layout.item_selected_address) {
    override fun convert(helper: BaseViewHolder, item: CourseAddressRequireEntity) {
        val title = helper.getView<TextView>(R.id.itemSelectAddressTitle)
        val addr = helper.getView<TextView>(R.id.itemSelectAddress)
        val require = helper.getView<TextView>(R.id.itemSelectRequire)
        val btn = helper.getView<ImageView>(R.id.itemSelectBtn)
        // Unlike the plain address list, an empty fieldName falls back to the address itself. In
        // that case the row shows the address in both the title and the address view.
        title.text = if (item.fieldName.isNullOrEmpty()) item.address else item.fieldName
        addr.text = item.address
        require.text = item.demand

        if (item.selected) {
            btn.visible()
        } else {
            btn.invisible()
        }
    }
}
