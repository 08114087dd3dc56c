/*
 * Opens the ImagePreview viewer on either a list of images starting at a given index or a single
 * image. Both functions start from ImagePreview.getInstance() and set every option, including
 * context and images, before start(). They share one setup: downloads go to "Yook/ImageDownload",
 * the viewer closes on a tap or an upward drag but not on other drags, and it shows a download
 * button, an indicator and an error placeholder. A pie progress layout's CircleProgressView
 * receives the original-image loading progress.
 */
package com.quanono.yook.utils

import android.content.Context
import android.view.View
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.view.listener.OnOriginProgressListener
import com.quanono.yook.R
import com.quanono.yook.view.CircleProgressView

object PreviewUtil {
    /**
     * pos is the index within images that is shown first.
     */
    fun previewImages(context: Context, pos: Int, images: List<String>) {
        ImagePreview.getInstance()
            .setContext(context)
            .setIndex(pos)
            .setImageList(images)
            .setLoadStrategy(ImagePreview.LoadStrategy.Default)
            .setFolderName("Yook/ImageDownload")
            .setZoomTransitionDuration(300)
            .setShowErrorToast(false)
            .setEnableClickClose(true)
            .setEnableDragClose(false)
            .setEnableUpDragClose(true)
            .setShowCloseButton(false)
            .setShowDownButton(true)
            .setDownIconResId(R.drawable.icon_download_new)
            .setShowIndicator(true)
            .setErrorPlaceHolder(R.mipmap.ic_error_img)
            .setProgressLayoutId(
                R.layout.indicator_progress_pie,
                object : OnOriginProgressListener {
                    // Nothing needs doing when loading ends; the progress view is left as it is.
                    override fun finish(parentView: View) {

                    }

                    override fun progress(parentView: View, progress: Int) {
                        // The view is looked up inside the indicator_progress_pie layout each time
                        // progress is reported.
                        val circleProgress = parentView.findViewById<CircleProgressView>(R.id.circleProgress)
                        circleProgress.setProgress(progress)
                    }
                })
            .start()
    }

    fun previewImage(context: Context, image: String) {
        ImagePreview.getInstance()
            .setContext(context)
            .setImage(image)
            .setLoadStrategy(ImagePreview.LoadStrategy.Default)
            .setFolderName("Yook/ImageDownload")
            .setZoomTransitionDuration(300)
            .setShowErrorToast(false)
            .setEnableClickClose(true)
            .setEnableDragClose(false)
            .setEnableUpDragClose(true)
            .setShowCloseButton(false)
            .setShowDownButton(true)
            .setDownIconResId(R.drawable.icon_download_new)
            .setShowIndicator(true)
            .setErrorPlaceHolder(R.mipmap.ic_error_img)
            .setProgressLayoutId(
                R.layout.indicator_progress_pie,
                object : OnOriginProgressListener {
                    override fun finish(parentView: View) {

                    }

                    // Same progress handling as previewImages, for the single image.
                    override fun progress(parentView: View, progress: Int) {
                        val circleProgress = parentView.findViewById<CircleProgressView>(R.id.circleProgress)
                        circleProgress.setProgress(progress)
                    }
                })
            .start()
    }
}
