// Stand-in for com.umeng.socialize.media.UMWeb (not served here): a link to share with its title,
// description and thumbnail.
package com.umeng.socialize.media

class UMWeb(private val url: String) {
    var title: String? = null
    var description: String? = null
    private var thumb: UMImage? = null

    fun setThumb(thumb: UMImage) {
        this.thumb = thumb
    }
}
