/*
 * Fills each item_to_be_confirmed row from a ToBeConfirmedEntity with the user name, goods name,
 * avatar and cover images, plus a remark that shows remarks as a number of minutes.
 * BaseQuickAdapter calls convert each time a row is bound, and rows reuse views, so each branch
 * sets both the visibility and the text.
 */
package com.quanono.yook.module.sport.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.sport.entity.ToBeConfirmedEntity
import com.quanono.yook.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class ToBeConfirmedAdapter :
    BaseQuickAdapter<ToBeConfirmedEntity, BaseViewHolder>(R.layout.item_to_be_confirmed) {

    override fun convert(helper: BaseViewHolder, item: ToBeConfirmedEntity?) {
        val ivImageBg = helper.getView<ImageView>(R.id.ivImageBg)
        val btnAction = helper.getView<TextView>(R.id.btnAction)
        val ivLine = helper.getView<ImageView>(R.id.ivLine)
        val btnPay = helper.getView<TextView>(R.id.btnPay)
        val tvClassTitle = helper.getView<TextView>(R.id.tvClassTitle)
        val tvRemark = helper.getView<TextView>(R.id.tvRemark)
        val tvName = helper.getView<TextView>(R.id.tvName)
        val ivAvatar = helper.getView<CircleImageView>(R.id.ivAvatar)

        item?.let {
            helper.let {
                tvName.text = item.userName
                tvClassTitle.text = item.goodsName
                ImageLoader.load(mContext, item.headPortrait, ivAvatar)
                ImageLoader.load(mContext, item.cover, ivImageBg)
                // Only orderStatus "1" shows the pay button and its divider and words the remark
                // as minutes left to pay. Any other status, null included, hides both and words it
                // as minutes left to confirm. For example, status "1" with remarks 15 reads
                // 剩余付款时间还有15分钟.
                if (item.orderStatus == "1") {
                    btnPay.visible()
                    ivLine.visible()
                    tvRemark.text = "剩余付款时间还有${item.remarks}分钟"
                } else {
                    btnPay.gone()
                    ivLine.gone()
                    tvRemark.text = "剩余确认时间还有${item.remarks}分钟"
                }
            }
        }
        // These are registered even when item is null, so taps on btnAction and btnPay reach the
        // adapter's child-click listener, which tells them apart by view id.
        helper.addOnClickListener(R.id.btnAction)
        helper.addOnClickListener(R.id.btnPay)
    }
}
