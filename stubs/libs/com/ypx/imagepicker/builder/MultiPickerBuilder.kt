// Stand-in for com.ypx.imagepicker.builder.MultiPickerBuilder (not served here): the picker's
// settings and its two actions, without screens. Both take the files of the folder named by the
// system property imagepicker.folder, in name order, whose extension is among mimeTypes (all by
// default) and not among filterMimeTypes, leaving out paths already in the last image list.
// pick() hands back the last image list plus as many new files as the max count allows (one in
// single mode; a video alone when videos are single-pick; no mixing of pictures and videos when
// that is asked for). crop() takes the first picture, cuts the largest centred part with the crop
// ratio into a JPEG in the cache folder and returns it with cropUrl set. Answers come on the main
// thread; when nothing fits, the listener is not called (as when the user backs out). The video
// duration limit, camera, columns and preview settings only matter for screens and are not used.
package com.ypx.imagepicker.builder

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import com.ypx.imagepicker.presenter.IPickerPresenter
import java.io.File

class MultiPickerBuilder internal constructor(@Suppress("unused") private val presenter: IPickerPresenter) {
    private var maxCount = 9
    private var singlePick = false
    private var mimeTypes: Set<MimeType> = MimeType.ofAll()
    private var filterTypes: Set<MimeType> = emptySet()
    private var videoSinglePick = false
    private var imageOrVideoOnly = false
    private var lastImageList: List<ImageItem> = emptyList()
    private var cropRatioX = 1
    private var cropRatioY = 1

    fun setMaxCount(maxCount: Int): MultiPickerBuilder = apply { this.maxCount = maxCount }

    /** 0 is single pick. */
    fun setSelectMode(selectMode: Int): MultiPickerBuilder = apply { singlePick = selectMode == 0 }

    fun setSinglePickWithAutoComplete(singlePick: Boolean): MultiPickerBuilder = apply { if (singlePick) this.singlePick = true }

    fun mimeTypes(mimeTypes: Set<MimeType>): MultiPickerBuilder = apply { this.mimeTypes = mimeTypes }

    fun filterMimeTypes(filterTypes: Set<MimeType>): MultiPickerBuilder = apply { this.filterTypes = filterTypes }

    fun filterMimeTypes(vararg filterTypes: MimeType): MultiPickerBuilder = apply { this.filterTypes = filterTypes.toSet() }

    fun setVideoSinglePick(videoSinglePick: Boolean): MultiPickerBuilder = apply { this.videoSinglePick = videoSinglePick }

    fun setSinglePickImageOrVideoType(only: Boolean): MultiPickerBuilder = apply { imageOrVideoOnly = only }

    fun setLastImageList(list: ArrayList<ImageItem>?): MultiPickerBuilder = apply { lastImageList = list ?: emptyList() }

    fun setCropRatio(x: Int, y: Int): MultiPickerBuilder = apply {
        cropRatioX = x
        cropRatioY = y
    }

    fun setColumnCount(@Suppress("UNUSED_PARAMETER") count: Int): MultiPickerBuilder = this
    fun setOriginal(@Suppress("UNUSED_PARAMETER") original: Boolean): MultiPickerBuilder = this
    fun showCamera(@Suppress("UNUSED_PARAMETER") showCamera: Boolean): MultiPickerBuilder = this
    fun setPreview(@Suppress("UNUSED_PARAMETER") preview: Boolean): MultiPickerBuilder = this
    fun setPreviewVideo(@Suppress("UNUSED_PARAMETER") preview: Boolean): MultiPickerBuilder = this
    fun setMaxVideoDuration(@Suppress("UNUSED_PARAMETER") duration: Long): MultiPickerBuilder = this
    fun cropSaveInDCIM(@Suppress("UNUSED_PARAMETER") inDCIM: Boolean): MultiPickerBuilder = this
    fun cropRectMinMargin(@Suppress("UNUSED_PARAMETER") margin: Int): MultiPickerBuilder = this
    fun cropStyle(@Suppress("UNUSED_PARAMETER") style: Int): MultiPickerBuilder = this

    fun pick(activity: Activity, listener: OnImagePickCompleteListener) {
        var found = candidates()
        val result = ArrayList(lastImageList)
        if (imageOrVideoOnly && result.isNotEmpty()) found = found.filter { it.isVideo == result[0].isVideo }
        val picked = when {
            found.isEmpty() -> emptyList()
            singlePick -> found.take(1)
            videoSinglePick && found[0].isVideo && result.isEmpty() -> found.take(1)
            else -> found.filter { !(videoSinglePick && it.isVideo) }.take(maxOf(0, maxCount - result.size))
        }
        if (picked.isEmpty()) return
        result.addAll(picked)
        Handler(Looper.getMainLooper()).post { listener.onImagePickComplete(result) }
    }

    fun crop(activity: Activity, listener: OnImagePickCompleteListener) {
        val item = candidates().firstOrNull { !it.isVideo } ?: return
        val source = BitmapFactory.decodeFile(item.path) ?: return
        val width: Int
        val height: Int
        if (source.width * cropRatioY > source.height * cropRatioX) {
            height = source.height
            width = maxOf(1, height * cropRatioX / cropRatioY)
        } else {
            width = source.width
            height = maxOf(1, width * cropRatioY / cropRatioX)
        }
        val cropped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
        val out = File(activity.cacheDir, "crop_${System.currentTimeMillis()}.jpg")
        out.outputStream().use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        item.cropUrl = out.absolutePath
        Handler(Looper.getMainLooper()).post { listener.onImagePickComplete(arrayListOf(item)) }
    }

    private fun candidates(): List<ImageItem> {
        val folder = System.getProperty("imagepicker.folder") ?: return emptyList()
        val taken = lastImageList.map { it.path }.toSet()
        val files = File(folder).listFiles()?.filter { it.isFile }?.sortedBy { it.name } ?: return emptyList()
        return files.mapNotNull { file ->
            val ext = file.extension.lowercase()
            val type = MimeType.values().firstOrNull { ext in it.extensions }
            if (type == null || type !in mimeTypes || type in filterTypes || file.absolutePath in taken) null
            else ImageItem().apply {
                path = file.absolutePath
                mimeType = type.mimeTypeName
            }
        }
    }
}
