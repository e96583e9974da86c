/*
 * Lets a rationale dialog carry on with or drop the share permission request. proceed asks the
 * system for PERMISSION_SHOWSHARE under REQUEST_SHOWSHARE, and cancel reports a denial to the
 * activity.
 */
package com.nornelix.daqiandy.ui.charactertopic

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class CharacterTopicActivityShowSharePermissionRequest(target: CharacterTopicActivity) :
    PermissionRequest {
    /**
     * A weak reference lets a finished activity be freed while the dialog is pending. Both methods
     * then return silently.
     */
    private val weakTarget: WeakReference<CharacterTopicActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(
            target,
            PERMISSION_SHOWSHARE,
            REQUEST_SHOWSHARE
        )
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onPermissionDenied()
    }
}
