/*
 * Binds each course entity to an item_hot_course row: a cover with rounded corners, a badge shown
 * only for topped items, the author's avatar and name, a lesson count line, the title and the
 * remarks. All of it is set inside convert, which the adapter calls for each row it binds.
 */
package com.quanono.yook.module.course.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.MyCourseListEntity
import com.quanono.yook.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

/**
 * DESCRIPTION：热门课程适配器
 */
class HotCourseAdapter : BaseQuickAdapter<MyCourseListEntity, BaseViewHolder>(R.layout.item_hot_course) {
    override fun convert(helper: BaseViewHolder, item: MyCourseListEntity) {
        val cover: ImageView = helper.getView(R.id.itemHotCourseCover)
        val isTop: ImageView = helper.getView(R.id.itemHotCourseIsTop)
        val avatar: CircleImageView = helper.getView(R.id.itemHotCourseAvatar)
        val title: TextView = helper.getView(R.id.itemHotCourseTitle)
        val remark: TextView = helper.getView(R.id.itemHotCourseRemark)
        val nickName: TextView = helper.getView(R.id.itemHotCourseNickname)
        val tips: TextView = helper.getView(R.id.itemHotCourseTips)

        // The corner radius is 8 dp converted to pixels for the current screen density.
        ImageLoader.loadCorner(mContext, item.cover, cover, mContext.dp2px(8))
        // Only the exact string "1" shows the badge, and any other value hides it. Both branches
        // run so a reused row never keeps a stale badge.
        if (item.isTopping == "1") {
            isTop.visible()
        } else {
            isTop.gone()
        }
        ImageLoader.loadAvatar(mContext, item.userInfo.headPortrait, avatar)
        nickName.text = item.userInfo.userName
        // A count of 12 renders as 累计上课12节.
        tips.text = "累计上课${item.count}节"
        title.text = item.title
        remark.text = item.remarks

    }

}
