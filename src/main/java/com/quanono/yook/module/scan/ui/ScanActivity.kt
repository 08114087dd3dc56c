package com.quanono.yook.module.scan.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseNormalActivity
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SpHelper
import java.io.File

/**
 * 扫一扫 (/home/scan). The camera is a device: its stand-in hands over one frame, the image file
 * named by the system property "yook.scan.image". A code is a user's id, as MyQrCodeActivity
 * encodes it, and opens that user's home page (your own id opens it as your own page).
 */
class ScanActivity : BaseNormalActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_scan

    override fun initView() {}

    override fun initData() {
        val code = System.getProperty("yook.scan.image")?.let { File(it) }?.takeIf { it.isFile }
            ?.let { file -> file.inputStream().use { BitmapFactory.decodeStream(it) } }?.let { decode(it) }
        if (code == null) {
            toast("未识别到二维码")
            return
        }
        val myId = SpHelper.getSp("userId", "") as String
        ARouterUtil.startParameterActivity("/mine/homePage", "otherUserId", if (code == myId) "" else code)
        finish()
    }

    private fun decode(frame: Bitmap): String? {
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        val source = RGBLuminanceSource(frame.width, frame.height, pixels)
        return runCatching { QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text }.getOrNull()
    }
}
