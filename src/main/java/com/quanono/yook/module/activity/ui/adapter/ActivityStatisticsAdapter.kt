/*
 * Binds each activity-statistics entry to a list row, showing the participant's avatar, name and
 * phone from the nested userInfo together with the entry's own remarks. The four views are looked
 * up on every bind and are filled only when the item is non-null.
 */
package com.quanono.yook.module.activity.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.activity.entity.ActiveStatisticsListEntity
import com.quanono.yook.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class ActivityStatisticsAdapter : BaseQuickAdapter<ActiveStatisticsListEntity, BaseViewHolder>(R.layout.item_activity_statistics)  {
    var selectPosition = 0

    /**
     * Called by BaseQuickAdapter for each row it binds, with the row's holder and the entry at
     * that position.
     */
    override fun convert(helper: BaseViewHolder, item: ActiveStatisticsListEntity?) {
        val tvName = helper.getView<TextView>(R.id.tvName)
        val tvMsg = helper.getView<TextView>(R.id.tvMsg)
        val tvRemark = helper.getView<TextView>(R.id.tvRemark)
        val ivHead = helper.getView<CircleImageView>(R.id.ivHead)
        item?.let {
            // The avatar URL comes from userInfo, and ImageLoader receives the adapter's mContext
            // from the base class.
            ImageLoader.load(mContext, it.userInfo.headPortrait, ivHead)

            tvName.text =it.userInfo.userName
            tvRemark.text =it.remarks
            tvMsg.text =it.userInfo.phone

        }


    }

}
