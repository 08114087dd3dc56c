/*
 * Binds activity cards whose set of visible action buttons depends on a mode held in type, which
 * applies to the whole adapter. Each bind first shows or hides six buttons and five icons for the
 * current mode. It then fills the title, remarks and cover from the item and sets btn6 to reflect
 * the item's authentication state. All six buttons are registered as child-click targets, so taps
 * reach the adapter's item-child click listener for the host to handle.
 */
package com.quanono.yook.module.activity.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.activity.entity.ActiveItemEntity
import com.quanono.yook.utils.ImageLoader
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class MyActiveAdapter : BaseQuickAdapter<ActiveItemEntity, BaseViewHolder>(R.layout.item_my_active) {
    // Selects which action buttons and icons are shown on each item
    var type=1

    override fun convert(helper: BaseViewHolder, item: ActiveItemEntity?) {
        val btn1 = helper.getView<TextView>(R.id.btn1)
        val btn2 = helper.getView<TextView>(R.id.btn2)
        val btn3 = helper.getView<TextView>(R.id.btn3)
        val btn4 = helper.getView<TextView>(R.id.btn4)
        val btn5 = helper.getView<TextView>(R.id.btn5)
        val btn6 = helper.getView<TextView>(R.id.btn6)

        val iv1 = helper.getView<ImageView>(R.id.iv1)
        val iv2 = helper.getView<ImageView>(R.id.iv2)
        val iv3 = helper.getView<ImageView>(R.id.iv3)
        val iv4 = helper.getView<ImageView>(R.id.iv4)
        val iv5 = helper.getView<ImageView>(R.id.iv5)

        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvMsg = helper.getView<TextView>(R.id.tvMsg)
        val ivImageBg = helper.getView<ImageView>(R.id.ivImageBg)


        // The mode is applied before and regardless of the item. A type other than 1, 2 or 3
        // matches no branch, so visibilities stay as the layout or the row's previous bind left
        // them.
        when (type) {
            // Mode 1 shows btn1, btn5 and btn6 with icons iv1 and iv5. This is the only mode in
            // which btn6, the authentication button, is visible.
            1 -> {
                btn1.visible()
                btn2.gone()
                btn3.gone()
                btn4.gone()
                btn5.visible()
                btn6.visible()

                iv1.visible()
                iv2.gone()
                iv3.gone()
                iv4.gone()
                iv5.visible()
            }
            // Mode 2 shows btn2, btn3 and btn5 with icons iv2 and iv3.
            2 -> {
                btn1.gone()
                btn2.visible()
                btn3.visible()
                btn4.gone()
                btn5.visible()
                btn6.gone()

                iv1.gone()
                iv2.visible()
                iv3.visible()
                iv4.gone()
                iv5.gone()
            }
            // Mode 3 shows btn4 and btn5 with icon iv4. btn5 is visible in all three modes.
            3 -> {
                btn1.gone()
                btn2.gone()
                btn3.gone()
                btn4.visible()
                btn5.visible()
                btn6.gone()

                iv1.gone()
                iv2.gone()
                iv3.gone()
                iv4.visible()
                iv5.gone()

            }
        }

        item?.let {
            tvTitle.text = it.title
            tvMsg.text = it.remarks
            ImageLoader.load(mContext, it.cover, ivImageBg)
            // btn6's text and colour are rewritten on every non-null bind, even when the button is
            // hidden, so a recycled row never shows the other state. An authenticated item gets
            // "已认证" in hint_text colour; otherwise it gets "实名认证" in primary_text colour.
            if (it.is_authentication){
                btn6.text= "已认证"
                btn6.setTextColor(ContextCompat.getColor(mContext,R.color.hint_text))
            }else{
                btn6.text= "实名认证"
                btn6.setTextColor(ContextCompat.getColor(mContext,R.color.primary_text))
            }

        }

        //列表条目内的点击事件
        helper.addOnClickListener(R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5,R.id.btn6)


    }

}
