/*
 * Lets a rationale dialog carry on with or drop the click-collection permission request. proceed
 * asks the system for PERMISSION_CLICKCOLLECTION under REQUEST_CLICKCOLLECTION, and cancel reports
 * a denial to the activity.
 */
package com.nornelix.daqiandy.ui.charactertopic

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class CharacterTopicActivityClickCollectionPermissionRequest(target: CharacterTopicActivity) :
    PermissionRequest {
    /**
     * A weak reference lets a finished activity be freed while the dialog is still pending. Both
     * methods then do nothing.
     */
    private val weakTarget: WeakReference<CharacterTopicActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(
            target,
            PERMISSION_CLICKCOLLECTION,
            REQUEST_CLICKCOLLECTION
        )
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onPermissionDenied()
    }
}
