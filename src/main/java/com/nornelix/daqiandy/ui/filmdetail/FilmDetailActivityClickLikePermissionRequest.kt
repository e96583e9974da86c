/*
 * Keeps a weak reference to FilmDetailActivity for a pending like-permission prompt: proceed
 * requests PERMISSION_CLICKLIKE with REQUEST_CLICKLIKE, cancel calls onPermissionDenied, and both
 * stop once the activity is collected.
 */
package com.nornelix.daqiandy.ui.filmdetail

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference
internal class FilmDetailActivityClickLikePermissionRequest(target: FilmDetailActivity) : PermissionRequest {
    private val weakTarget: WeakReference<FilmDetailActivity> = WeakReference(target)
    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_CLICKLIKE, REQUEST_CLICKLIKE)
    }
    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onPermissionDenied()
    }
}
