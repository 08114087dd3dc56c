/*
 * Fills each item_to_be_eva row from an EvaluateListEntity with the avatar, cover image, title and
 * user name, loading both images through ImageLoader with the adapter's context.
 */
package com.quanono.yook.module.sport.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.sport.entity.EvaluateListEntity
import com.quanono.yook.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class ToBeEvaAdapter :
    BaseQuickAdapter<EvaluateListEntity, BaseViewHolder>(R.layout.item_to_be_eva) {

    override fun convert(helper: BaseViewHolder, item: EvaluateListEntity?) {
        val ivImageBg = helper.getView<ImageView>(R.id.ivImageBg)
        val btnAction = helper.getView<TextView>(R.id.btnEva)
        val tvClassTitle = helper.getView<TextView>(R.id.tvClassTitle)
        val tvName = helper.getView<TextView>(R.id.tvName)
        val ivAvatar = helper.getView<CircleImageView>(R.id.ivAvatar)

        item?.let {
            helper.let {
                ImageLoader.load(mContext, item.headPortrait, ivAvatar)
                ImageLoader.load(mContext, item.cover, ivImageBg)
                tvClassTitle.text = item.title
                tvName.text = item.userName
                // Only btnEva is made clickable, and only when item is non-null. The caller's
                // child-click listener recognises it by R.id.btnEva.
                helper.addOnClickListener(R.id.btnEva)
            }
        }
    }
}
