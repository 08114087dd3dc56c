/*
 * Binds the user's own published courses to rows whose action buttons depend on the tab given as
 * mTab. Each convert call first picks the visible buttons and divider lines for that tab. It then
 * fills the cover, title and remarks. Last, it registers all six button ids so taps reach the
 * adapter's child click listener. The authentication flag is read from SpHelper on every bind, so
 * a changed value appears on the next refresh.
 */
package com.quanono.yook.module.course.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.MyCourseListEntity
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.SpHelper
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

/**
 * DESCRIPTION：我的发布
 */
class MyCourseReleaseAdapter(private val mTab: Int) : BaseQuickAdapter<MyCourseListEntity, BaseViewHolder>(R.layout.item_my_course_release) {
    override fun convert(helper: BaseViewHolder, item: MyCourseListEntity) {
        val cover: ImageView = helper.getView(R.id.itemCourseBgCover)
        val grayCover: ImageView = helper.getView(R.id.itemCourseGrayCover)
        val titleTv: TextView = helper.getView(R.id.itemCourseTitle)
        val remarkTv: TextView = helper.getView(R.id.itemCourseRemark)
        val btnRepublish: TextView = helper.getView(R.id.itemCourseBtnRepublish)
        val btnEdit: TextView = helper.getView(R.id.itemCourseBtnEdit)
        val btnTime: TextView = helper.getView(R.id.itemCourseBtnTime)
        val btnOffShelf: TextView = helper.getView(R.id.itemCourseBtnOffShelf)
        val btnDel: TextView = helper.getView(R.id.itemCourseBtnDel)
        val btnVerified: TextView = helper.getView(R.id.itemCourseBtnVerified)

        val lineRepublish: ImageView = helper.getView(R.id.itemCourseRepublishLine)
        val lineEdit: ImageView = helper.getView(R.id.itemCourseEditLine)
        val lineTime: ImageView = helper.getView(R.id.itemCourseTimeLine)
        val lineOffShelf: ImageView = helper.getView(R.id.itemCourseOffShelfLine)
        val lineDel: ImageView = helper.getView(R.id.itemCourseDelLine)

        // Read for every row, with an empty default. The cast requires the stored value to be a
        // String.
        val isAuth = SpHelper.getSp("isAuthentication", "") as String
        val coverCourse = item.cover

        // Each branch sets every button and line explicitly because view holders are reused across
        // rows. An mTab other than 1, 2 or 3 changes none of them, so the rows keep the visibility
        // from the layout or from a previous row.
        when (mTab) {
            1 -> {
                btnRepublish.gone()
                btnEdit.visible()
                btnTime.gone()
                btnOffShelf.gone()
                btnDel.visible()
                btnVerified.gone()

                lineRepublish.gone()
                lineEdit.visible()
                lineTime.gone()
                lineOffShelf.gone()
                lineDel.gone()

                //0/2 已认证，没认证
                if (isAuth != "0") {
                    lineDel.visible()
                    btnVerified.visible()
                }
            }
            2 -> {
                btnRepublish.gone()
                btnEdit.gone()
                btnTime.visible()
                btnOffShelf.visible()
                btnDel.gone()
                btnVerified.gone()

                lineRepublish.gone()
                lineEdit.gone()
                lineTime.visible()
                lineOffShelf.gone()
                lineDel.gone()
            }
            3 -> {
                btnRepublish.visible()
                btnEdit.gone()
                btnTime.gone()
                btnOffShelf.gone()
                btnDel.visible()
                btnVerified.gone()

                lineRepublish.visible()
                lineEdit.gone()
                lineTime.gone()
                lineOffShelf.gone()
                lineDel.gone()
            }

        }
        // Without a cover, the gray overlay is hidden and a bundled background image is loaded.
        // With a cover, the overlay is shown on top of the loaded image.
        if (coverCourse.isNullOrEmpty()) {
            //null
            grayCover.gone()
            ImageLoader.load(mContext, R.mipmap.ic_bg_course, cover)
        } else {
            grayCover.visible()
            ImageLoader.load(mContext, coverCourse, cover)
        }

        // A null or empty title shows placeholder text, so the card is never left without a title.
        if (item.title.isNullOrEmpty()) {
            titleTv.text = "课程标题（待编辑）"
        } else {
            titleTv.text = item.title
        }

        remarkTv.text = item.remarks

        // Hidden buttons are registered too, but a view set to gone cannot be tapped, so only the
        // current tab's visible actions fire.
        helper.addOnClickListener(
                R.id.itemCourseBtnRepublish,
                R.id.itemCourseBtnEdit,
                R.id.itemCourseBtnTime,
                R.id.itemCourseBtnOffShelf,
                R.id.itemCourseBtnDel,
                R.id.itemCourseBtnVerified)
    }
}
