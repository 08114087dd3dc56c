/*
 * Renders one course comment with its author's avatar and name, the time and the text. Below it is
 * a nested vertical list of replies drawn by CommentReplyAdapter. At most two replies appear
 * inline; the "all replies" button only appears when there are more. Taps on that button and on
 * the reply button are registered as child clicks on the base adapter.
 */
package com.quanono.yook.module.course.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.CourseCommentEntity
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.linearLayoutVertical

import de.hdodenhof.circleimageview.CircleImageView

import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

import com.chad.library.adapter.base.BaseQuickAdapter

class CourseCommentAdapter : BaseQuickAdapter<CourseCommentEntity, BaseViewHolder>(R.layout.item_course_comment) {

    override fun convert(helper: BaseViewHolder, item: CourseCommentEntity?) {
        // A fresh reply adapter is built on every bind, so a recycled row never keeps the replies
        // of an earlier comment.
        val replyAdapter by lazy { CommentReplyAdapter() }
        val avatar = helper.getView<CircleImageView>(R.id.itemCommentAvatar)
        val nickname = helper.getView<TextView>(R.id.itemCommentNickname)
        val time = helper.getView<TextView>(R.id.itemCommentTime)
        val content = helper.getView<TextView>(R.id.itemCommentContent)
        val replyBtn = helper.getView<ImageView>(R.id.itemCommentReplyBtn)
        val replyRv = helper.getView<RecyclerView>(R.id.itemCommentReplyRv)
        val btnAll = helper.getView<TextView>(R.id.itemCommentBtnAll)

        replyRv.linearLayoutVertical().bindAdapter(replyAdapter)
        item?.let {
            ImageLoader.load(mContext, it.userInfo.headPortrait, avatar)
            nickname.text = it.userInfo.userName
            time.text = it.createDate
            content.text = it.content
            // With 5 replies, subList(0, 2) shows the first two and the button label carries the
            // total, 5. With 2 or fewer replies, all are shown and the button is gone.
            if (it.courseCommentList.size > 2) {
                replyAdapter.setNewData(it.courseCommentList.subList(0, 2))
                btnAll.visible()
                btnAll.text = "查看全部${it.courseCommentList.size}条回复"
            } else {
                replyAdapter.setNewData(it.courseCommentList)
                btnAll.gone()
            }
        }

        helper.addOnClickListener(R.id.itemCommentReplyBtn, R.id.itemCommentBtnAll)

    }
}
