/*
 * Lists followed users with avatar, name and a follow-state button chosen from the entity's type
 * string. Two buttons share one slot: btnFollow shows for an unfollowed user, and btnNotFollow,
 * relabelled per state, shows for followed or close-friend users.
 */
package com.quanono.yook.module.mine.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.mine.entity.FollowItemEntity
import com.quanono.yook.utils.ImageLoader

import de.hdodenhof.circleimageview.CircleImageView

import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class MyConcernsAdapter :
    BaseQuickAdapter<FollowItemEntity, BaseViewHolder>(R.layout.item_my_concerns) {
    override fun convert(helper: BaseViewHolder, item: FollowItemEntity?) {
        val imgHead: CircleImageView = helper.getView(R.id.avatar)
        val tvName: TextView = helper.getView(R.id.tvName)
        val btnFollow: TextView = helper.getView(R.id.btnFollow)
        val btnNotFollow: TextView = helper.getView(R.id.btnNotFollow)
        item?.let {
            ImageLoader.load(mContext,it.headPortrait,imgHead)
            tvName.text=it.userName
            // Each branch sets both buttons' visibility so a recycled row shows exactly one; a
            // type other than "1", "2" or "3" changes neither button.
            when (it.type) {
                "1" -> {//已关注
                    btnFollow.gone()
                    btnNotFollow.visible()
                    btnNotFollow.text = "已关注"
                }
                "2" -> {//密友
                    btnNotFollow.text = "密友"
                    btnFollow.gone()
                    btnNotFollow.visible()
                }
                "3" -> {//未关注
                    btnFollow.visible()
                    btnNotFollow.gone()
                }
            }
            // Registers child clicks for all three ids whatever the type, so the hosting screen's
            // child-click listener tells avatar, follow and unfollow taps apart by view id.
            helper.addOnClickListener(R.id.avatar, R.id.btnFollow,R.id.btnNotFollow)
        }

    }
}
