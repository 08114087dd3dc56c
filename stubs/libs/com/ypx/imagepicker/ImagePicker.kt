// Stand-in for com.ypx.imagepicker.ImagePicker (not served here): a picker without screens. Picking
// takes the files in the folder named by the system property imagepicker.folder (see
// MultiPickerBuilder); preview hands the list back as it was given.
package com.ypx.imagepicker

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.builder.MultiPickerBuilder
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import com.ypx.imagepicker.presenter.IPickerPresenter

object ImagePicker {
    @JvmStatic
    fun withMulti(presenter: IPickerPresenter): MultiPickerBuilder = MultiPickerBuilder(presenter)

    /** Previewing changes nothing here, so the listener gets the same items back. */
    @JvmStatic
    fun preview(
        activity: Activity,
        presenter: IPickerPresenter,
        imageList: ArrayList<ImageItem>,
        pos: Int,
        listener: OnImagePickCompleteListener
    ) {
        Handler(Looper.getMainLooper()).post { listener.onImagePickComplete(ArrayList(imageList)) }
    }
}
