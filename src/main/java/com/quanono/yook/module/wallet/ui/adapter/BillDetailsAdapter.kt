/*
 * Fills each item_bill_details row of the wallet's bill list from an IncomeListEntity: the base
 * adapter calls convert for every row it binds, and convert looks up the avatar and four text
 * views and copies the entity's fields into them.
 */
package com.quanono.yook.module.wallet.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.wallet.entity.IncomeListEntity
import com.quanono.yook.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class BillDetailsAdapter : BaseQuickAdapter<IncomeListEntity, BaseViewHolder>(R.layout.item_bill_details) {

    override fun convert(helper: BaseViewHolder, item: IncomeListEntity?) {
        val imgBill = helper.getView<CircleImageView>(R.id.ivBillImage)
        val tvBillTitle = helper.getView<TextView>(R.id.tvBillTitle)
        val tvBillTime = helper.getView<TextView>(R.id.tvBillTime)
        val tvBillPrice = helper.getView<TextView>(R.id.tvBillPrice)
        val tvBillBalance = helper.getView<TextView>(R.id.tvBillBalance)

        // A null item leaves every view untouched, so a recycled row keeps the previous entry's
        // content.
        if (item != null) {
            // Avatar loads only when both userInfo and headPortrait are non-null; otherwise the
            // image view is left empty.
            imgBill.setImageDrawable(null)
            item.userInfo?.headPortrait?.let {
                ImageLoader.load(mContext, it, imgBill)
            }
            tvBillTitle.text = item.commName
            tvBillTime.text = item.createDate
            // Amount and balance show their plain toString text, with no rounding or currency
            // formatting applied.
            tvBillPrice.text = item.incomeAmount.toString()
            tvBillBalance.text = item.balance.toString()
        }
    }

}
