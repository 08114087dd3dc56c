/*
 * Binds feed cards for dynamics. Each card is filled in order: author avatar and nickname, time,
 * content and counts; then the follow button and the like and collect icons from the item's flags;
 * and last the media area. Type "1" items choose an image grid, a video cover or text only by
 * imgOrVideo; other types show their cover in the video area.
 */
package com.quanono.yook.module.mine.ui.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.app.getCol
import com.quanono.yook.module.home.entity.DynamicEntity
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.view.autoGrid.AutoGridView
import com.quanono.yook.view.autoGrid.adapter.SimpleAutoGridAdapter

import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class HomeDynamicFragmentAdapter : BaseQuickAdapter<DynamicEntity, BaseViewHolder>(R.layout.item_attention){

    /**
     * Receives image-grid taps. It must be set before any grid image is tapped, since the click
     * handler dereferences it with !!.
     */
    var onImageGirdViewClickListener: OnImageGirdViewClickListener? = null

    override fun convert(helper: BaseViewHolder, item: DynamicEntity) {

        val avatar = helper.getView<ImageView>(R.id.itemAttentionAvatar)
        val videoRoot = helper.getView<RelativeLayout>(R.id.itemAttentionVideoRoot)
        val imgVideo = helper.getView<ImageView>(R.id.itemAttentionVideoImg)
        val imgLayout = helper.getView<AutoGridView>(R.id.itemAttentionImgLayout)
        val attentionBtn = helper.getView<TextView>(R.id.itemAttentionBtn)
        val content = helper.getView<TextView>(R.id.itemAttentionContent)
        val moreBtn = helper.getView<ImageView>(R.id.itemAttentionMore)
        val likeImg = helper.getView<ImageView>(R.id.itemAttentionLikeImg)
        val collectImg = helper.getView<ImageView>(R.id.itemAttentionCollectImg)

        item.let {

                // With no userInfo, the default avatar and an empty nickname are shown, so that a
                // recycled view does not show the previous row's values.
                it.userInfo?.let {
                    ImageLoader.loadAvatar(mContext, it.headPortrait, avatar)  //头像
                    helper.setText(R.id.itemAttentionNickname, it.userName)    //用户名
                } ?: run {
                    ImageLoader.loadAvatar(mContext, R.mipmap.ic_default_avatar, avatar)
                    helper.setText(R.id.itemAttentionNickname, "")
                }

                helper.setText(R.id.itemAttentionTime, it.createDate)          //动态发布时间
                content.text = it.content  //动态发布内容
                // Counts go through string templates because BaseViewHolder.setText also takes an
                // Int as a string resource id; passing 5 directly would look up a resource instead
                // of showing "5".
                helper.setText(R.id.itemAttentionLikeQty, "${item.fabulousNumber}")
                helper.setText(R.id.itemAttentionCommentQty, "${item.replyNumber}")
                helper.setText(R.id.itemAttentionCollectionQty, "${item.collectionNumber}")

                //关注按钮背景控制
                val drawable = DrawableCreator.Builder()
                        .setCornersRadius(dp2px(mContext, 20))
                        .setSolidColor(mContext.getCol(R.color.colorPrimary))
                        .build()
                val drawable2 = DrawableCreator.Builder()
                        .setCornersRadius(dp2px(mContext, 20))
                        .setSolidColor(mContext.getCol(R.color.white))
                        .setStrokeColor(mContext.getCol(R.color.att_gray))
                        .setStrokeWidth(dp2px(mContext, 1))
                        .build()

                //关注相关控制
                if (it.is_personal) {//当前动态是否归属于我
                    attentionBtn.gone()//我的动态就不显示关注按钮和更多按钮
                    moreBtn.gone()
                } else {//归属别人的动态显示相关操作
                    moreBtn.gone()
                    if (it.is_follow) {//如果发布者是我关注的人，则不显示关注按钮
                        attentionBtn.gone()
                    } else {//没有关注则显示关注按钮和相关功能
                        attentionBtn.visible()
                        attentionBtn.background = drawable
                        attentionBtn.setTextColor(mContext.getCol(R.color.white))
                        attentionBtn.text = "关注"
                    }
                }

                //点赞状态
                if (it.is_fabulous) {//点赞了
                    likeImg.setImageResource(R.mipmap.ic_like_selected)
                } else {//还没有点赞
                    likeImg.setImageResource(R.mipmap.ic_home_like)
                }

                //收藏状态
                if (it.is_collection) {//已经收藏了
                    collectImg.setImageResource(R.mipmap.ic_collect_selected)
                } else {//还没收藏
                    collectImg.setImageResource(R.mipmap.ic_home_star)
                }

                // For type "1", an imgOrVideo value other than "1", "2" or "3" changes neither
                // view's visibility, so both views keep the state of the row last bound to them.
                if (it.type == "1") {
                    //如果为图文
                    if (it.imgOrVideo == "1") {
                        //如果为图文类型
                        videoRoot.gone()
                        imgLayout.visible()
                        val adapter = SimpleAutoGridAdapter(it.imgs)
                        // The loader ignores data and reads it.imgs[position] directly, so every
                        // element must be a String or the cast throws.
                        adapter.setImageLoader { position, data, iconView -> ImageLoader.loadRvImage(this@HomeDynamicFragmentAdapter.mContext, it.imgs[position] as String, iconView) }
                        imgLayout.adapter = adapter
                        // adapterPosition is read when the tap happens rather than at bind time,
                        // so it reflects the row's current place in the list.
                        imgLayout.onItemClickListener = AutoGridView.OnItemClickListener { index, view -> onImageGirdViewClickListener!!.onImageItemClick(helper.adapterPosition, index) }
                    } else if (it.imgOrVideo == "2") {
                        //如果为视频类型
                        imgLayout.gone()
                        videoRoot.visible()
                        ImageLoader.loadCorner(mContext, it.video, imgVideo)
                    } else if (it.imgOrVideo == "3") {
                        //纯文字
                        videoRoot.gone()
                        imgLayout.gone()
                    }
                } else {
                    // Types other than "1" reuse the video area to show the item's cover instead
                    // of the video field.
                    imgLayout.gone()
                    videoRoot.visible()
                    ImageLoader.loadCorner(mContext, it.cover, imgVideo)
                }
        }

        // Taps on the video image reach the adapter's child-click listener for every row, whatever
        // its media type.
        helper.addOnClickListener(R.id.itemAttentionVideoImg)
    }

    /**
     * Lets the host handle a tap on one image of a card, given the card's adapter position and the
     * image's index in imgs.
     */
    interface OnImageGirdViewClickListener {
        fun onImageItemClick(adapterPosition: Int, imagePosition: Int)
    }

}
