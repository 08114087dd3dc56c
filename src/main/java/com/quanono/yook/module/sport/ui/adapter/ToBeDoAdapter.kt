/*
 * Fills each item_to_be_do row from a ToBeDoEntity and chooses button labels, layout visibility
 * and remark style from four string codes: userRole, type, status and isClock. convert runs three
 * separate when blocks in turn. Role picks which of llRole1 and llRole2 shows and, for role "2",
 * sets btn4's label. Type sets btn1 to btn3. Status sets the remark's background and text colour.
 * For a null item, convert sets nothing and registers no clicks.
 */
package com.quanono.yook.module.sport.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.sport.entity.ToBeDoEntity
import com.quanono.yook.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class ToBeDoAdapter : BaseQuickAdapter<ToBeDoEntity, BaseViewHolder>(R.layout.item_to_be_do) {

    override fun convert(helper: BaseViewHolder, item: ToBeDoEntity?) {
        val ivImageBg = helper.getView<ImageView>(R.id.ivImageBg)
        val btn1 = helper.getView<TextView>(R.id.btn1)
        val btn2 = helper.getView<TextView>(R.id.btn2)
        val btn3 = helper.getView<TextView>(R.id.btn3)
        val btn4 = helper.getView<TextView>(R.id.btn4)
        val tvClassTitle = helper.getView<TextView>(R.id.tvClassTitle)
        val tvRemark = helper.getView<TextView>(R.id.tvRemark)
        val tvName = helper.getView<TextView>(R.id.tvName)
        val llRole2 = helper.getView<LinearLayout>(R.id.llRole2)
        val llRole1 = helper.getView<LinearLayout>(R.id.llRole1)
        val ivAvatar = helper.getView<CircleImageView>(R.id.ivAvatar)

        item?.let {
            helper.let {
                ImageLoader.load(mContext, item.headPortrait, ivAvatar)
                ImageLoader.load(mContext, item.cover, ivImageBg)
                // Role "1" shows llRole1 and role "2" shows llRole2. Any other role, or null,
                // changes neither visibility nor btn4's label. For role "2", btn4 follows the same
                // status and isClock rule that sets btn3 below.
                when (item.userRole) {
                    "1" -> {
                        llRole1.visible()
                        llRole2.gone()
                    }
                    "2" -> {
                        llRole1.gone()
                        llRole2.visible()
                        if (item.status == "3") {
                            if (item.isClock == "0") {
                                btn4.text = "已打卡"
                            } else {
                                btn4.text = "忘记打卡"
                            }
                        } else {
                            btn4.text = "打卡地点"
                        }
                    }
                }
                // Both types follow one rule. Status "3" labels btn2 投诉退款 and labels btn3 by
                // isClock: "0" gives 已打卡 and any other value gives 忘记打卡. Other statuses label btn3
                // 打卡地点 and give btn2 a cancel label. For example, type "2", status "3", isClock
                // "1" gives 活动咨询, 投诉退款, 忘记打卡. Other types leave btn1 to btn3 unchanged.
                when (item.type) {
                    "1" -> {
                        btn1.text = "课程咨询"
                        if (item.status == "3") {
                            if (item.isClock == "0") {
                                btn3.text = "已打卡"
                            } else {
                                btn3.text = "忘记打卡"
                            }
                            btn2.text = "投诉退款"
                        } else {
                            btn2.text = "取消预约"
                            btn3.text = "打卡地点"
                        }
                    }
                    "2" -> {
                        btn1.text = "活动咨询"
                        if (item.status == "3") {
                            if (item.isClock == "0") {
                                btn3.text = "已打卡"
                            } else {
                                btn3.text = "忘记打卡"
                            }
                            btn2.text = "投诉退款"
                        } else {
                            btn2.text = "取消报名"
                            btn3.text = "打卡地点"
                        }
                    }
                }
                // Status "1" or "2" draws remarks on the yellow label in primary_text colour. Any
                // other status, null included, uses the white label in hint_text colour. Both
                // branches set the text, so remarks replaces whatever the reused row held.
                when (item.status) {
                    "1", "2" -> {
                        tvRemark.text = item.remarks
                        tvRemark.setBackgroundResource(R.drawable.to_be_label_yellow)
                        tvRemark.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text))
                    }
                    else -> {
                        tvRemark.text = item.remarks
                        tvRemark.setBackgroundResource(R.drawable.to_be_label_white)
                        tvRemark.setTextColor(ContextCompat.getColor(mContext, R.color.hint_text))
                    }
                }
                tvName.text = item.userName
                tvClassTitle.text = item.title
                // The listener has to tell btn1 to btn4 apart by view id, since their labels
                // change with type, role, status and isClock.
                helper.addOnClickListener(R.id.btn1)
                helper.addOnClickListener(R.id.btn2)
                helper.addOnClickListener(R.id.btn3)
                helper.addOnClickListener(R.id.btn4)
            }
        }
    }
}
