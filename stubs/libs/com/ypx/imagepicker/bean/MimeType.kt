// Stand-in for com.ypx.imagepicker.bean.MimeType (not served here): the file kinds the picker
// knows, each with its file-name extensions.
package com.ypx.imagepicker.bean

enum class MimeType(internal val mimeTypeName: String, internal vararg val extensions: String) {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),
    MP4("video/mp4", "mp4"),
    THREEGPP("video/3gpp", "3gp"),
    MKV("video/x-matroska", "mkv"),
    AVI("video/avi", "avi");

    companion object {
        @JvmStatic
        fun ofAll(): Set<MimeType> = values().toSet()

        @JvmStatic
        fun ofImage(): Set<MimeType> = setOf(JPEG, PNG, GIF, BMP, WEBP)

        @JvmStatic
        fun ofVideo(): Set<MimeType> = setOf(MP4, THREEGPP, MKV, AVI)
    }
}
