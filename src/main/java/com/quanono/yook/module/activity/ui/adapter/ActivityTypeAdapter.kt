/*
 * Shows activity types as a row of tabs in which one position is highlighted. On each bind the tab
 * label is set, and its style is chosen by comparing the row's adapter position with
 * selectPosition.
 */
package com.quanono.yook.module.activity.ui.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.activity.entity.ActivityTypeEntity

class ActivityTypeAdapter : BaseQuickAdapter<ActivityTypeEntity, BaseViewHolder>(R.layout.item_activity_type) {
    /**
     * Only read during binding. After changing it, the caller has to notify the adapter so that
     * the affected rows rebind and the highlight moves.
     */
    var selectPosition = 0

    override fun convert(helper: BaseViewHolder, item: ActivityTypeEntity?) {
        val tvType = helper.getView<TextView>(R.id.tvType)
        item?.let {
            tvType.text =it.activeTypeName
            // Both branches set the background and the text colour, so a recycled row never keeps
            // its previous highlight. For example, with selectPosition 0, only the row at position
            // 0 gets bg_bar_btn and white text.
            if (selectPosition==helper.adapterPosition){
                tvType.setBackgroundResource(R.drawable.bg_bar_btn)
                tvType.setTextColor(ContextCompat.getColor(mContext,R.color.white))
            }else{
                tvType.setBackgroundResource(R.drawable.bg_bar_btn_gray)
                tvType.setTextColor(ContextCompat.getColor(mContext,R.color.primary_text))
            }
        }


    }

}
