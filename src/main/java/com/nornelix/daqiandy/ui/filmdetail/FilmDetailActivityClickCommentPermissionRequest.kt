/*
 * Keeps FilmDetailActivity only through a weak reference while a comment-permission prompt is
 * pending: proceed requests PERMISSION_CLICKCOMMENT under REQUEST_CLICKCOMMENT, cancel calls
 * onPermissionDenied, and both return quietly once the activity is collected.
 */
package com.nornelix.daqiandy.ui.filmdetail

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference
internal class FilmDetailActivityClickCommentPermissionRequest(target: FilmDetailActivity) : PermissionRequest {
    private val weakTarget: WeakReference<FilmDetailActivity> = WeakReference(target)
    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_CLICKCOMMENT, REQUEST_CLICKCOMMENT)
    }
    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onPermissionDenied()
    }
}
