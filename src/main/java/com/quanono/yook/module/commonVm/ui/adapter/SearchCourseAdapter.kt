/*
 * Binds each SearchEntity to a course row of layout_sport_class_view. Each row gets the author's
 * avatar and name, a rounded cover, the title, the remarks and a lesson-count label built from
 * count.
 */
package com.quanono.yook.module.commonVm.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.commonVm.entity.SearchEntity
import com.quanono.yook.utils.ImageLoader

import de.hdodenhof.circleimageview.CircleImageView

class SearchCourseAdapter : BaseQuickAdapter<SearchEntity, BaseViewHolder>(R.layout.layout_sport_class_view) {
    override fun convert(helper: BaseViewHolder, item: SearchEntity?) {
        val headPortrait = helper.getView<CircleImageView>(2131297709)
        val userName = helper.getView<TextView>(R.id.tvName)
        // Raw numeric id; the TextView cast holds only if that id names a TextView in the row
        // layout.
        val countView = helper.getView<TextView>(2131297900)
        val nums = helper.getView<TextView>(R.id.tvNums)
        val summary = helper.getView<TextView>(R.id.tvRemark)
        val cover = helper.getView<ImageView>(2131297126)
        item?.let {
            ImageLoader.load(mContext, it.userInfo.headPortrait, headPortrait)
            ImageLoader.loadCorner(mContext, it.cover, cover)
            userName.text = it.userInfo.userName
            // count is inserted as-is into the template, so a count of 12 gives "累计上课12节".
            countView.text = "累计上课${it.count}节"
            nums.text = it.title
            summary.text = it.remarks
        }


    }

}
