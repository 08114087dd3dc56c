/*
 * Wraps Glide request building in one-call helpers that load a URL, resource, bitmap, file path or
 * File into an ImageView with a fixed set of options. Each helper starts from
 * GlideApp.with(context), which ties the request to that context's lifecycle. It then chains
 * caching, sizing, placeholder and error drawables and transformations, and into(iv) starts the
 * asynchronous load. getImageWidthAndHeight and getBitmap instead block the calling thread on the
 * request's future, catch any failure and return a default. No state is kept between calls, and
 * clearImage cancels whatever request a view holds.
 */
package com.quanono.yook.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.quanono.yook.R
import com.quanono.yook.app.GlideApp
import com.quanono.yook.app.log
import com.quanono.yook.view.glidePalette.GlidePalette

import java.io.File

import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import jp.wasabeef.glide.transformations.BlurTransformation as SupportRSBlurTransformation

/**
 *功能描述:Glide图片加载工具类
 */
object ImageLoader {

    /**
     * RecyclerView中图片加载
     */
    fun loadRvImage(context: Context, url: String, iv: ImageView) {
        // Decodes to fit 600x600 and bypasses the memory cache, so each rebind is served from disk
        // or network. AUTOMATIC lets Glide choose what to keep on disk based on the data source.
        GlideApp.with(context).asDrawable().load(url).error(R.mipmap.ic_error_img) 
             .skipMemoryCache(true)
                .override(600, 600)
             .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(iv)
    }

    fun load(context: Context, url: String, iv: ImageView, isThumbnails: Boolean = true) {
        //缩略图加载方式 以原图比例的0.4倍的比例作为缩略图加载显示
        if (isThumbnails) {
            // thumbnail(0.4f) runs a parallel request at 40% of the target size, shown until the
            // full image arrives; a 500x500 view first gets a 200x200 decode.
            GlideApp.with(context).load(url).thumbnail(0.4f).error(R.mipmap.ic_error_img) 
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(iv)
        } else {
            // A single SIZE_ORIGINAL sets both dimensions, so no downsampling to the view happens.
            // ALL caches both the source data and the decoded result on disk.
            GlideApp.with(context).load(url).override(Target.SIZE_ORIGINAL)
                .error(R.mipmap.ic_error_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv)
        }
    }

    fun load(context: Context, url: String, iv: ImageView, placeholder: Int) {
        // With no error drawable set, the placeholder remains visible when the load fails.
        GlideApp.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(placeholder).into(iv)
    }

    fun load(context: Context, resId: Int, iv: ImageView) {
        GlideApp.with(context).load(resId).into(iv)
    }

    fun load(context: Context, bitmap: Bitmap, iv: ImageView) {
        GlideApp.with(context).load(bitmap).into(iv)
    }

    /**
     * 加载图片，不使用内存缓存
     */
    fun loadNoCache(context: Context, url: String, iv: ImageView) {
        // centerCrop fills the view, and skipMemoryCache(true) forces a fresh decode on each call;
        // the disk cache keeps Glide's default strategy.
        GlideApp.with(context).load(url).centerCrop().
            error(R.mipmap.ic_error_img) 
             .skipMemoryCache(true).into(iv)
    }


    /**
     * 带动画的图片加载
     */
    fun loadAnimate(context: Context, url: String, iv: ImageView) {
        // Cross-fades over 300 ms from the drawable the view already showed to the new one.
        GlideApp.with(context).load(url).transition(DrawableTransitionOptions().crossFade(300))
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv)
    }

    /**
     * 带模糊效果的图片加载
     */
    fun loadBlur(context: Context, url: String, iv: ImageView) {
        // BlurTransformation(25, 1) means radius 25 with sampling 1, so the blur runs on the
        // bitmap without first scaling it down.
        GlideApp.with(context).load(url).apply(RequestOptions.bitmapTransform(SupportRSBlurTransformation(25, 1)))
            .into(iv)
    }

    /**
     * 带动态背景变换的图片加载
     */
    fun loadPalette(context: Context, url: String, iv: ImageView) {
        // The GlidePalette listener is notified when the load finishes; its use(3),
        // intoBackground(iv, 0) and crossFade(true) settings decide how iv's background is set.
        GlideApp.with(context).load(url)
            .override(Target.SIZE_ORIGINAL)
            .listener(GlidePalette.with(url)
                .use(3)
                .intoBackground(iv, 0)
                .crossFade(true))
             .error(R.mipmap.ic_error_img)
            .into(iv)
    }

    /**
     * 获取网络图片的宽高信息，返回值为该图片的宽高信息，例如：|100|100
     * 解释：
     * 第一个"|"是作为一个分隔符，本身没有任何意义
     * 100表示下载的网络图片的宽度
     * 第二个100表示下载的网络图片的高度
     */
    fun getImageWidthAndHeight(context: Context, url: String): String {
        // Remains "|0|0" when the download or decode throws, so callers always get the
        // |width|height shape.
        var widthAndHeight = "|0|0"
        try {
            // submit() requests the original size and get() blocks until the bitmap is decoded, so
            // this must run off the main thread; a 1080x720 image yields "|1080|720".
            val resource = Glide.with(context)
                .asBitmap()
                .load(url)
                .submit()
                .get()
            widthAndHeight = "|" + resource.width + "|" + resource.height
            log("图片宽高为------------$widthAndHeight")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return widthAndHeight
    }


    fun getBitmap(context: Context, url: String): Bitmap? {
        // Remains null when the blocking load fails for any reason, so callers must null-check the
        // result.
        var bitmap: Bitmap? = null
        try {
            // into(width, height) returns a future target; get() blocks the caller until the
            // full-size bitmap is ready.
            bitmap = GlideApp.with(context)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bitmap
    }


    /**
     * 加载圆形图片
     */
    fun loadCircle(context: Context, url: String, iv: ImageView) {
        // circleCrop center-crops the image to a square and then masks it to a circle.
        GlideApp.with(context).load(url).circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv)
    }

    /**
     * 加载圆形图片
     */
    fun loadCircle(context: Context, resId: Int, iv: ImageView) {
        GlideApp.with(context).load(resId).circleCrop().into(iv)
    }

    /**
     * 圆形图像加载(头像统一使用这个CircleCrop的Transform)
     */
    fun loadAvatar(context: Context, url: String, iv: ImageView) {
     
        // The default avatar serves both while loading and after a failure.
        GlideApp.with(context)
            .load(url)
            .circleCrop()
             .placeholder(R.mipmap.ic_default_avatar)
                .error(R.mipmap.ic_default_avatar)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(iv)
    }

    fun loadAvatar(context: Context, res: Int, iv: ImageView) {
        // Same avatar setup for a drawable resource, but with every result cached on disk.
        GlideApp.with(context)
            .load(res)
            .circleCrop()
           .placeholder(R.mipmap.ic_default_avatar)
           .error(R.mipmap.ic_default_avatar)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iv)
    }

    /**
     * 加载圆角图片
     * @param context Context
     * @param url String
     * @param iv ImageView
     * @param radius Int 图片圆角半径
     * @param margin Int 图片边框宽度
     */
    fun loadCorner(context: Context, url: String, iv: ImageView, radius: Int = 10, margin: Int = 0) {
        // Transformations apply in order: CenterCrop first fills the view's bounds, then the
        // corners are rounded, so they land on the visible edges. The defaults give a radius of 10
        // px with no margin.
        val roundedCornersTransformation = RoundedCornersTransformation(radius, margin)
        val multi = MultiTransformation<Bitmap>(CenterCrop(), roundedCornersTransformation)
        GlideApp.with(context).load(url).apply(RequestOptions.bitmapTransform(multi)).into(iv)
    }

    /**
     * 加载顶部圆角图片
     * @param context Context
     * @param url String
     * @param iv ImageView
     * @param radius Int 图片圆角半径
     * @param margin Int 图片边框宽度
     */
    fun loadTopCorner(context: Context, url: String, iv: ImageView, radius: Int = 10, margin: Int = 0) {
        // CornerType.TOP rounds only the top-left and top-right corners.
        val roundedCornersTransformation =
            RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.TOP)

        val multi = MultiTransformation<Bitmap>(CenterCrop(), roundedCornersTransformation)
        GlideApp.with(context).load(url).apply(RequestOptions.bitmapTransform(multi)).into(iv)
    }

    fun loadUrl(context: Context, path: String, iv: ImageView) {
        // Unlike loadPath, the string goes to Glide unchanged, so it may be a URL or any other
        // model string Glide can resolve.
        GlideApp.with(context).load(path)
            .placeholder(R.drawable.ic_default_image)
            .error(R.drawable.ic_default_image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iv)
    }

    fun loadPath(context: Context, path: String, iv: ImageView) {
        GlideApp.with(context).load(Uri.fromFile(File(path)))
            .placeholder(R.drawable.ic_default_image)
            .error(R.drawable.ic_default_image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iv)
    }

    fun loadFile(context: Context, file: File, iv: ImageView) {
        GlideApp.with(context).load(Uri.fromFile(file))
            .placeholder(R.drawable.ic_default_image)
            .error(R.drawable.ic_default_image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iv)
    }

    /**
     * 取消加载并清除ImageView上的图片
     */
    fun clearImage(context: Context, iv: ImageView) {
        // Cancels any in-flight request on iv and lets Glide reclaim the resource it was
        // displaying.
        GlideApp.with(context).clear(iv)
    }
}
