// Stand-in for UMeng share's ShareAction: no platform app runs here, so a share is recorded and reported finished.
package com.umeng.socialize

import android.app.Activity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

/**
 * The activity is ignored here, while UMeng's ShareAction uses it to open the chosen platform's
 * app.
 */
class ShareAction(activity: Activity?) {
    class Record(val platform: SHARE_MEDIA, val web: UMWeb?)

    private var platform: SHARE_MEDIA? = null
    private var media: UMWeb? = null
    private var listener: UMShareListener? = null

    fun setPlatform(platform: SHARE_MEDIA) = apply { this.platform = platform }
    fun withMedia(media: UMWeb) = apply { this.media = media }
    fun setCallback(listener: UMShareListener) = apply { this.listener = listener }

    fun share() {
        val p = platform ?: return
        listener?.onStart(p)
        records.add(Record(p, media))
        listener?.onResult(p)
    }

    companion object {
        @JvmField
        val records: MutableList<Record> = java.util.Collections.synchronizedList(mutableListOf())
    }
}
