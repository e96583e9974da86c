package com.nornelix.daqiandy.ui.charactertopic

import androidx.core.app.ActivityCompat
import h1.e_2
import java.lang.ref.WeakReference

internal class CharacterTopicActivityClickCollectionPermissionRequest(target: CharacterTopicActivity) :
    e_2 {
    /**
     * Weak so a pending request never keeps the activity alive; once it is collected, proceed and
     * cancel do nothing.
     */
    private val weakTarget: WeakReference<CharacterTopicActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // Same request code so the result reaches the REQUEST_CLICKCOLLECTION branch.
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
