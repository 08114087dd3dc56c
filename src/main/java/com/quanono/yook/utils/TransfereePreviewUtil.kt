/*
 * Opens full-screen image and video previews through one Transferee viewer held for the lifetime
 * of this object. Each preview method builds a TransferConfig, applies it to that shared viewer
 * and shows it. The two dynamic-content previews also fill an inflated header with the poster's
 * avatar and name and a follow button. Previews built with bindRecyclerView or bindImageView open
 * from an on-screen view. Some methods destroy the viewer when it is dismissed, and onDestroy
 * releases it from outside.
 */
package com.quanono.yook.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.hitomi.tilibrary.style.index.NumberIndexIndicator
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.app.getCol
import com.quanono.yook.module.home.entity.DynamicUserEntity
import com.vansz.glideimageloader.GlideImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone

/**
 * des：viewpager预览方法封装
 */
class TransfereePreviewUtil(private val context: Context) {
    /**
     * Shared by every preview method here; each call replaces its config through apply before
     * show, and destroy releases it.
     */
    private val transferee: Transferee = Transferee.getDefault(context)

    /**
     * 预览动态图片图片（viewpager形式）
     */
    fun previewDynamicRecyclerImages(pos: Int, images: MutableList<String>, recyclerView: RecyclerView, @IdRes imgRes: Int) {

        //预览view
        val view = View.inflate(context, R.layout.layout_preview_custom, null)

        //自定义配置
        val config = TransferConfig.build()
            .setSourceUrlList(images)
            .setProgressIndicator(ProgressBarIndicator())
            .setIndexIndicator(NumberIndexIndicator())
            .setImageLoader(GlideImageLoader.with(context))
            .enableHideThumb(false)
            .setNowThumbnailIndex(pos)
            .setCustomView(view)
            .bindRecyclerView(recyclerView, imgRes)
        // The config has to be applied before show, so the viewer opens on index pos of images,
        // tied to the recycler view's item views with id imgRes.
        transferee.apply(config).show()
        // The listener is set right after show and stays on the shared viewer, so any later
        // preview dismissed on this object also triggers the destroy below.
        transferee.setOnTransfereeStateChangeListener(object : Transferee.OnTransfereeStateChangeListener {
            override fun onShow() {
            }

            // Dismissing the preview frees the viewer's resources at once instead of waiting for
            // onDestroy.
            override fun onDismiss() {
                transferee.destroy()
            }
        })
    }

    /**
     * 预览动态图片图片（viewpager形式）
     */
    fun previewDynamicImages(pos: Int, images: List<String>, userEntity: DynamicUserEntity,
                             isMy: Boolean = false,
                             isFollow: Boolean = false,
                             onFollowClick: (view: View) -> Unit) {
        //follow btn drawable
        val drawable: Drawable = DrawableCreator.Builder()
            .setCornersRadius(dp2px(context,20))
            .setSolidColor(context.getCol(R.color.colorPrimary))
            .build()
        //预览view
        val view = View.inflate(context, R.layout.layout_preview_custom, null)
        //动态用户信息
        var previewAvatar = view.findViewById<CircleImageView>(R.id.previewAvatar)
        // These ids must exist in layout_preview_custom; findViewById returns null otherwise and
        // the assignments below would throw.
        var previewNickname = view.findViewById<TextView>(R.id.previewNickname)
        // The follow button is shown only when the content is someone else's and not yet followed.
        var previewFollowBtn = view.findViewById<TextView>(R.id.previewFollowBtn)
        //加载用户信息
        ImageLoader.loadAvatar(context,userEntity.headPortrait, previewAvatar)
        previewNickname.text = userEntity.userName
        //按钮
        if (isMy) {
            // Own content: the button is hidden and gets no click listener.
            previewFollowBtn.gone()
        } else {
            // Not followed: a rounded button with a primary background and white text.
            if (!isFollow) {
                previewFollowBtn.background = drawable
                previewFollowBtn.setTextColor(context.getCol(R.color.white))
                previewFollowBtn.text = "关注"
                // The button itself goes to the caller, which can then update or hide it after
                // following.
                previewFollowBtn.setOnClickListener {
                    onFollowClick.invoke(previewFollowBtn)
                }
            } else {
                // Already followed: hidden, the same as for own content.
                previewFollowBtn.gone()
            }
        }

        //自定义配置
        val config = TransferConfig.build()
            .setImageLoader(GlideImageLoader.with(context))
            .setProgressIndicator(ProgressBarIndicator())
            .setIndexIndicator(NumberBottomIndicator())
            .setSourceUrlList(images)
            .setNowThumbnailIndex(pos)
            .setCustomView(view)
            .create()
        // The preview opens on index pos of images, so pos 2 with five urls shows the third image
        // first; there is no bound view here.
        transferee.apply(config).show()
    }

    /**
     * 预览单个图片
     */
    fun previewSoloImages(imagesPath: String, imageView: ImageView) {
        //预览view
        val view = View.inflate(context, R.layout.layout_preview_custom, null)
        // The viewer takes a list of urls, so the single path becomes a one-item list and the
        // preview opens on index 0.
        val list = arrayListOf(imagesPath)

        val config = TransferConfig.build()
            .setImageLoader(GlideImageLoader.with(context))
            .setSourceUrlList(list)
            .setProgressIndicator(ProgressBarIndicator())
            .setIndexIndicator(NumberBottomIndicator())
            .enableJustLoadHitPage(true)
            .setCustomView(view)
            .bindImageView(imageView)
        // Opens from the bound imageView, with the custom layout inflated above as its overlay.
        transferee.apply(config).show()
        transferee.setOnTransfereeStateChangeListener(object : Transferee.OnTransfereeStateChangeListener {
            override fun onShow() {
            }

            // Destroys the shared viewer when this single-image preview closes.
            override fun onDismiss() {
                transferee.destroy()
            }
        })
    }

    /**
     * 预览视频
     */
    fun previewVideo(videoPath: String, imageView: ImageView,userEntity: DynamicUserEntity,
                     isMy: Boolean = false,
                     isFollow: Boolean = false,
                     onFollowClick: (view: View) -> Unit) {
        //follow btn drawable
        val drawable: Drawable = DrawableCreator.Builder()
            .setCornersRadius(dp2px(context,20))
            .setSolidColor(context.getCol(R.color.colorPrimary))
            .build()
        //预览view
        val view = View.inflate(context, R.layout.layout_preview_custom, null)
        //动态用户信息
        var previewAvatar = view.findViewById<CircleImageView>(R.id.previewAvatar)
        // The same user header as in previewDynamicImages, built from userEntity.
        var previewNickname = view.findViewById<TextView>(R.id.previewNickname)
        var previewFollowBtn = view.findViewById<TextView>(R.id.previewFollowBtn)
        //加载用户信息
        ImageLoader.loadAvatar(context,userEntity.headPortrait, previewAvatar)
        // The header shows the user's name next to the avatar loaded above.
        previewNickname.text = userEntity.userName
        //按钮
        if (isMy) {
            // Own video: the follow button is hidden.
            previewFollowBtn.gone()
        } else {
            if (!isFollow) {
                // Not followed yet: the button gets the rounded primary drawable and a click
                // listener for the caller.
                previewFollowBtn.background = drawable
                previewFollowBtn.setTextColor(context.getCol(R.color.white))
                previewFollowBtn.text = "关注"
                previewFollowBtn.setOnClickListener {
                    onFollowClick.invoke(previewFollowBtn)
                }
            } else {
                // Already followed: the button is hidden.
                previewFollowBtn.gone()
            }
        }

        //自定义配置
        val list = arrayListOf(videoPath)
        // The video path is the only source url, and imageView is the view the preview is bound
        // to.
        val config = TransferConfig.build()
            .setImageLoader(GlideImageLoader.with(context))
            .setSourceUrlList(list)
            .setProgressIndicator(ProgressBarIndicator())
            .setIndexIndicator(NumberBottomIndicator())
            .setCustomView(view)
            .enableDragPause(true)
            .bindImageView(imageView)
        // No dismiss listener is set here, so the viewer stays alive until another method's
        // listener or onDestroy destroys it.
        transferee.apply(config).show()
    }

    /**
     * Meant for the owning screen's teardown; it releases the viewer even if no preview was
     * dismissed.
     */
    fun onDestroy() {
        transferee?.destroy()
    }

}
