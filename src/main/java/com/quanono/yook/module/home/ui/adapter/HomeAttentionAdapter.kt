/*
 * Binds each DynamicEntity post into an item_attention row: author avatar and name, time, text,
 * like/comment/collection counts, a follow button, like and collect icons, a media area and an
 * address. The media area is an AutoGridView of images, a single thumbnail in the video container,
 * or hidden, chosen by type and imgOrVideo. Taps on the avatar, follow, more, thumbnail, like and
 * collect views are registered as child clicks. Taps on single grid images go instead to the
 * OnImageGirdViewClickListener set through the setter.
 */
package com.quanono.yook.module.home.ui.adapter

import android.view.View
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
import de.hdodenhof.circleimageview.CircleImageView
import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class HomeAttentionAdapter :
    BaseQuickAdapter<DynamicEntity, BaseViewHolder>(R.layout.item_attention) {
    /**
     * Receives taps on single grid images; the grid's click callback reads this field when tapped,
     * so a listener set after binding is still used.
     */
    private var onImageGirdViewClickListener: OnImageGirdViewClickListener? = null
    override fun convert(helper: BaseViewHolder, item: DynamicEntity) {
        val avatar = helper.getView<CircleImageView>(R.id.itemAttentionAvatar)
        val videoRoot = helper.getView<RelativeLayout>(R.id.itemAttentionVideoRoot)
        val videoImg = helper.getView<ImageView>(R.id.itemAttentionVideoImg)
        val imgLayout = helper.getView<AutoGridView>(R.id.itemAttentionImgLayout)
        val attentionBtn = helper.getView<TextView>(R.id.itemAttentionBtn)
        val contentView = helper.getView<TextView>(R.id.itemAttentionContent)
        val moreBtn = helper.getView<ImageView>(R.id.itemAttentionMore)
        val likeImg = helper.getView<ImageView>(R.id.itemAttentionLikeImg)
        val collectImg = helper.getView<ImageView>(R.id.itemAttentionCollectImg)
        val addressView = helper.getView<TextView>(R.id.tvAttentionAddress)
        val userInfo = item.userInfo
        // When userInfo is null, the default avatar and an empty nickname are shown, so a recycled
        // row does not keep the previous user's values.
        userInfo?.apply {
            ImageLoader.loadAvatar(mContext, headPortrait, avatar)
            helper.setText(R.id.itemAttentionNickname, userName)
        } ?: run {
            ImageLoader.loadAvatar(mContext, R.mipmap.ic_default_avatar, avatar)
            helper.setText(R.id.itemAttentionNickname, "")
        }
        helper.setText(R.id.itemAttentionTime, item.createDate)
        contentView.text = item.content
        helper.setText(R.id.itemAttentionLikeQty, item.fabulousNumber.toString())
            .setText(R.id.itemAttentionCommentQty, item.replyNumber.toString())
            .setText(
                R.id.itemAttentionCollectionQty,
                item.collectionNumber.toString()
            )
        // Both button backgrounds are rebuilt on every bind, each with 20dp corners: a solid
        // primary colour for the not-yet-followed state, and white with a 1dp att_gray outline for
        // the followed state.
        val drawableSelect = DrawableCreator.Builder()
            .setCornersRadius(mContext.dp2px(20).toFloat())
            .setSolidColor(mContext.getCol(R.color.colorPrimary)).build()
        val drawableNormal = DrawableCreator.Builder().setCornersRadius(
            mContext.dp2px(20).toFloat()
        ).setSolidColor(mContext.getCol(R.color.white)).setStrokeColor(
            mContext.getCol(R.color.att_gray)
        ).setStrokeWidth(mContext.dp2px(1).toFloat())
            .build()
        // Own posts (is_personal) hide both the follow and more buttons; for other posts the more
        // button shows, and the follow button's style, text colour and label switch on is_follow.
        if (item.is_personal) {
            attentionBtn.gone()
            moreBtn.gone()
        } else {
            moreBtn.visible()
            if (item.is_follow) {
                attentionBtn.visible()
                attentionBtn.background = drawableNormal
                attentionBtn.setTextColor(mContext.getCol(R.color.att_gray))
                attentionBtn.text = "已关注"
            } else {
                attentionBtn.visible()
                attentionBtn.background = drawableSelect
                attentionBtn.setTextColor(mContext.getCol(R.color.white))
                attentionBtn.text = "关注"
            }
        }
        // Icons are set in both branches, so a recycled row never shows another post's like or
        // collect state.
        if (item.is_fabulous) {
            likeImg.setImageResource(R.mipmap.ic_like_selected)
        } else {
            likeImg.setImageResource(R.mipmap.ic_home_like)
        }

        if (item.is_collection) {
            collectImg.setImageResource(R.mipmap.ic_collect_selected)
        } else {
            collectImg.setImageResource(R.mipmap.ic_home_star)
        }

        // For type "1", imgOrVideo picks the media: "1" shows the image grid, "2" shows a
        // thumbnail loaded from item.video, and "3" shows no media; any other type shows
        // item.cover in the video container.
        if (item.type == "1") {
            when (item.imgOrVideo) {
                "1" -> {
                    videoRoot.gone()
                    imgLayout.visible()
                    // A new grid adapter is made on each bind; its loader ignores the passed
                    // object and reads item.imgs by position.
                    val adapter = SimpleAutoGridAdapter(item.imgs)
                    adapter.setImageLoader(object : SimpleAutoGridAdapter.ImageLoader<Any?> {
                        override fun onLoadImage(position: Int, o: Any?, imageView: ImageView) {
                            ImageLoader.loadRvImage(mContext, item.imgs[position], imageView)
                        }
                    })
                    imgLayout.adapter = adapter
                    imgLayout.setOnItemClickListener(object : AutoGridView.OnItemClickListener {
                        override fun onItemClick(position: Int, view: View) {
                            onImageGirdViewClickListener?.apply {
                                // Subtracting headerLayoutCount turns the holder position into an
                                // index into the data list, e.g. holder position 4 with one header
                                // gives post 3; the second argument is the tapped image's index in
                                // item.imgs.
                                onImageItemClick(helper.adapterPosition - headerLayoutCount, position)
                            } ?: throw NullPointerException()
                        }
                    })
                }

                "2" -> {
                    imgLayout.gone()
                    videoRoot.visible()
                    ImageLoader.loadCorner(mContext, item.video, videoImg)
                }

                "3" -> {
                    videoRoot.gone()
                    imgLayout.gone()
                }
            }
        } else {
            imgLayout.gone()
            videoRoot.visible()
            ImageLoader.loadCorner(mContext, item.cover, videoImg)
        }

        // An empty address clears the text and hides the view, so a recycled row does not keep the
        // previous address.
        if (item.address.isNotEmpty()) {
            addressView.text = item.address
            addressView.visible()
        } else {
            addressView.text = ""
            addressView.gone()
        }
        // These ids are reported through the adapter's item-child click listener; the grid images
        // are not among them.
        helper.addOnClickListener(
            R.id.itemAttentionAvatar,
            R.id.itemAttentionBtn,
            R.id.itemAttentionMore,
            R.id.itemAttentionVideoImg,
            R.id.itemAttentionLikeRoot,
            R.id.itemAttentionCollectRoot
        )
    }


    fun getOnImageGirdViewClickListener(): OnImageGirdViewClickListener? {
        return onImageGirdViewClickListener
    }

    fun setOnImageGirdViewClickListener(onImageGirdViewClickListener: OnImageGirdViewClickListener?) {
        this.onImageGirdViewClickListener = onImageGirdViewClickListener
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * adapterPosition is the header-adjusted post index, and imagePosition is the index into that
     * post's imgs.
     */
    interface OnImageGirdViewClickListener {
        fun onImageItemClick(adapterPosition: Int, imagePosition: Int)
    }

}
