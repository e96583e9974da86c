/*
 * Stores the type and episode list of a deferred downloadClick with a weak reference to
 * FilmDetailActivity: proceed requests PERMISSION_DOWNLOADCLICK under REQUEST_DOWNLOADCLICK, grant
 * replays downloadClick with the stored arguments, cancel does nothing, and the other two stop
 * once the activity is collected.
 */
package com.nornelix.daqiandy.ui.filmdetail

import androidx.core.app.ActivityCompat
import com.nornelix.daqiandy.bean.MovieResult
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference
internal class FilmDetailActivityDownloadClickPermissionRequest(
    target: FilmDetailActivity,
    private val type: Int,
    private val bean: MutableList<MovieResult.EpisodeBean>
) : GrantableRequest {
    private val weakTarget: WeakReference<FilmDetailActivity> = WeakReference(target)
    override fun grant() {
        val target = weakTarget.get() ?: return
        target.downloadClick(type, bean)
    }
    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADCLICK, REQUEST_DOWNLOADCLICK)
    }
    override fun cancel() {
    }
}
