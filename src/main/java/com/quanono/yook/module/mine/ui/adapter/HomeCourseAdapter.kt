/*
 * Binds course cards from HomeCourseEntity: the owner's avatar and user name come from userInfo,
 * the cover is loaded with rounded corners, and the title, remarks and lesson count fill the text
 * views. A null item leaves every view unchanged.
 */
package com.quanono.yook.module.mine.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.mine.entity.HomeCourseEntity
import com.quanono.yook.utils.ImageLoader

import de.hdodenhof.circleimageview.CircleImageView

/**
 * @Desc 个人中心-课程-体育课
 **/
class HomeCourseAdapter : BaseQuickAdapter<HomeCourseEntity, BaseViewHolder>(R.layout.layout_sport_class_view) {
    override fun convert(helper: BaseViewHolder, item: HomeCourseEntity?) {
        val imgHead = helper.getView<CircleImageView>(R.id.item_home_avatar)
        val tvName = helper.getView<TextView>(R.id.tvName)
        val tvCount = helper.getView<TextView>(R.id.tvClassLessonCount)
        val tvTitle = helper.getView<TextView>(R.id.tvClassTitle)
        val tvRemark = helper.getView<TextView>(R.id.tvRemark)
        val ivImageBg = helper.getView<ImageView>(R.id.imgClassBg)
        item?.let { it ->
            ImageLoader.load(mContext, it.userInfo.headPortrait, imgHead)
            ImageLoader.loadCorner(mContext, it.cover, ivImageBg)
            tvName.text = it.userInfo.userName
            // The count is embedded in a fixed label, so a count of 12 shows as 累计上课12节.
            tvCount.text = "累计上课${it.count}节"
            tvTitle.text = it.title
            tvRemark.text = it.remarks
        }
    }
}
