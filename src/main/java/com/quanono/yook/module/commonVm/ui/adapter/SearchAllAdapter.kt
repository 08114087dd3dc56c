/*
 * Binds each SearchEntity to a feed row showing the avatar, user name, creation date and
 * emoji-capable content, then picks which media area to show. Entities of type "1" choose by
 * imgOrVideo between an image grid, a video cover or no media. Any other type shows the video area
 * with the cover image. Each branch sets the visibility of both the grid and the video root,
 * because holders are recycled and would otherwise keep the previous row's state.
 */
package com.quanono.yook.module.commonVm.ui.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanono.yook.R
import com.quanono.yook.module.commonVm.entity.SearchEntity
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.view.autoGrid.AutoGridView
import com.quanono.yook.view.autoGrid.adapter.SimpleAutoGridAdapter
import com.vanniktech.emoji.EmojiTextView

import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class SearchAllAdapter: BaseQuickAdapter<SearchEntity, BaseViewHolder>(R.layout.layout_sport_dynamic_view){
    override fun convert(helper: BaseViewHolder, item: SearchEntity?) {
        val gridLayout = helper.getView<AutoGridView>(R.id.itemAttentionImgLayout)
        val headImageView = helper.getView<ImageView>(R.id.itemAvatar)
        val videoBg = helper.getView<ImageView>(R.id.itemVideoImg)
        val contentView = helper.getView<EmojiTextView>(R.id.itemAttentionContent)
        val userName = helper.getView<TextView>(R.id.tvName)
        val createTime = helper.getView<TextView>(R.id.tvTime)
        val createLayout = helper.getView<RelativeLayout>(R.id.itemVideoRoot)
        item?.let {
            ImageLoader.loadAvatar(mContext, it.userInfo.headPortrait, headImageView)
            userName.text = it.userInfo.userName
            createTime.text = it.createDate
            contentView.text = it.content

            if (it.type == "1") {
                // This when has no else, so a value other than "1", "2" or "3" changes neither
                // area's visibility and leaves both as the recycled holder had them.
                when (it.imgOrVideo) {
                    "1" -> {
                        //图片
                        createLayout.gone()
                        gridLayout.visible()
                        // 图片宫格适配器
                        val simpleAutoGridAdapter = SimpleAutoGridAdapter(it.imgs)
                        // Inside this lambda, it still means the SearchEntity from let, because
                        // the lambda names its own parameters. The URL is read from imgs by index,
                        // and obj is unused.
                        simpleAutoGridAdapter.imageLoader = SimpleAutoGridAdapter.ImageLoader<Any> { index, obj, imageView ->
                            val url = it.imgs[index]
                            ImageLoader.load(mContext, url, imageView)
                        }
                        gridLayout.adapter = simpleAutoGridAdapter
                        gridLayout.setOnItemClickListener { position, view -> }
                    }
                    "2" -> {
                        //视频
                        gridLayout.gone()
                        createLayout.visible()
                        // The video field, not cover, is what goes into the rounded image here.
                        ImageLoader.loadCorner(mContext, it.video, videoBg)

                    }
                    "3" -> {
                        createLayout.gone()
                        gridLayout.gone()
                    }
                }
            } else {
                gridLayout.gone()
                createLayout.visible()
                // Every entity whose type is not "1" lands here, so imgOrVideo is never checked
                // for it. For example, type "2" with imgOrVideo "1" still shows the cover in the
                // video area and no grid.
                ImageLoader.loadCorner(mContext, it.cover, videoBg)
            }

        }


    }

}
