/*
 * Binds ToBeClassEntity rows into item_to_be_class as booked-class cards whose label and third
 * button text depend on status. The three buttons are registered as child-click targets, so taps
 * go to the adapter's item-child-click listener rather than being handled here.
 */
package com.quanono.yook.module.sport.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.sport.entity.ToBeClassEntity
import com.quanono.yook.utils.ImageLoader

class ToBeClassAdapter :BaseQuickAdapter<ToBeClassEntity,BaseViewHolder>(R.layout.item_to_be_class){
  override fun convert(helper: BaseViewHolder, item: ToBeClassEntity?) {
    val ivImageBg=  helper.getView<ImageView>(R.id.ivImageBg)
    val btn1 = helper.getView<TextView>(R.id.btn1)
    val btn2 = helper.getView<TextView>(R.id.btn2)
    val btn3 = helper.getView<TextView>(R.id.btn3)
    val tvClassTitle = helper.getView<TextView>(R.id.tvClassTitle)
    val tvClassMsg = helper.getView<TextView>(R.id.tvClassMsg)
    val tvRemark = helper.getView<TextView>(R.id.tvRemark)

    item?.apply {
      ImageLoader.load(mContext,cover,ivImageBg)
      btn1.text = "联系用户"
      btn2.text = "取消课程"
      // Status 3 makes the third button report check-in: isClock 0 shows 已打卡 (checked in) and any
      // other value shows 忘记打卡 (forgot to check in). All other statuses show 打卡地点 (check-in
      // location).
      if (status == "3"){
        if (isClock == "0"){
          btn3.text = "已打卡"
        }else{
          btn3.text = "忘记打卡"
        }
      }else{
        btn3.text ="打卡地点"
      }
      // Statuses 1 and 2 share the yellow label and primary text colour; 1 shows the entity's
      // remarks and 2 a fixed in-progress text. Any other status, null included, gets the white
      // ended label with hint colour.
      when(status){
        "1"->{
          tvRemark.text = remarks
          tvRemark.setBackgroundResource(R.drawable.to_be_label_yellow)
          tvRemark.setTextColor(ContextCompat.getColor(mContext,R.color.primary_text))
        }
        "2"->{
          tvRemark.text = "进行中"
          tvRemark.setBackgroundResource(R.drawable.to_be_label_yellow)
          tvRemark.setTextColor(ContextCompat.getColor(mContext,R.color.primary_text))
        }
        else ->{
          tvRemark.text = "已结束"
          tvRemark.setBackgroundResource(R.drawable.to_be_label_white)
          tvRemark.setTextColor(ContextCompat.getColor(mContext,R.color.hint_text))
        }
      }

      tvClassTitle.text = title

      helper.addOnClickListener(R.id.btn1, R.id.btn2, R.id.btn3)
    }
  }


}
