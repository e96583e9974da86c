// Stand-in for UMeng share's web-link media: url, title, description and a thumbnail.
package com.umeng.socialize.media

class UMWeb(val url: String) {
    var title: String? = null
    var description: String? = null
    var thumbImage: UMImage? = null
        private set

    fun setThumb(thumb: UMImage?) {
        thumbImage = thumb
    }
}
