/*
 * Guards two CharacterTopicActivity actions, clickCollection and showShare, behind runtime checks
 * for phone-state and storage permissions. Each ...WithPermissionCheck function runs its action at
 * once if the permissions are already held. If the system wants a rationale, it hands
 * showRationalePermission a request object that can later proceed or cancel. Otherwise it asks for
 * the permissions directly. The activity must pass its permission results to
 * onRequestPermissionsResult. That function matches the request code back to its action and either
 * runs it or calls onPermissionNeverAskAgain or onPermissionDenied.
 */
@file:JvmName("CharacterTopicActivityPermissionsDispatcher")

package com.nornelix.daqiandy.ui.charactertopic

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * The two request codes, 0 and 1, are the only way onRequestPermissionsResult tells the flows
 * apart, so they must stay distinct.
 */
internal const val REQUEST_CLICKCOLLECTION = 0

internal val PERMISSION_CLICKCOLLECTION = arrayOf(
    Manifest.permission.READ_PHONE_STATE,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

internal const val REQUEST_SHOWSHARE = 1

internal val PERMISSION_SHOWSHARE = arrayOf(
    Manifest.permission.READ_PHONE_STATE,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

fun CharacterTopicActivity.clickCollectionWithPermissionCheck() {
    // The action runs only when every permission in the array is already granted.
    if (PermissionUtils.hasSelfPermissions(
            this,
            *PERMISSION_CLICKCOLLECTION
        )
    ) {
        clickCollection()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(
            this,
            *PERMISSION_CLICKCOLLECTION
        )
    ) {
        // Nothing is requested yet; the request object's proceed or cancel decides whether the
        // system prompt follows.
        showRationalePermission(CharacterTopicActivityClickCollectionPermissionRequest(this))
    } else {
        // The answer comes back through onRequestPermissionsResult with REQUEST_CLICKCOLLECTION.
        ActivityCompat.requestPermissions(
            this, PERMISSION_CLICKCOLLECTION, REQUEST_CLICKCOLLECTION
        )
    }
}

fun CharacterTopicActivity.showShareWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(
            this,
            *PERMISSION_SHOWSHARE
        )
    ) {
        showShare()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(
            this,
            *PERMISSION_SHOWSHARE
        )
    ) {
        // Works like the click-collection flow, but the object re-requests with REQUEST_SHOWSHARE.
        showRationalePermission(CharacterTopicActivityShowSharePermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(
            this, PERMISSION_SHOWSHARE, REQUEST_SHOWSHARE
        )
    }
}

/**
 * A request code matching neither constant falls through the when and nothing happens.
 */
fun CharacterTopicActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CLICKCOLLECTION -> {
            // Succeeds only if every entry in grantResults is a grant.
            if (PermissionUtils.verifyPermissions(
                    *grantResults
                )
            ) {
                clickCollection()
            } else {
                // A false rationale check routes to onPermissionNeverAskAgain, a true one to
                // onPermissionDenied.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this,
                        *PERMISSION_CLICKCOLLECTION
                    )
                ) {
                    onPermissionNeverAskAgain()
                } else {
                    onPermissionDenied()
                }
            }
        }
        REQUEST_SHOWSHARE -> {
            // Handled the same way as the click-collection branch, with the share permissions and
            // action.
            if (PermissionUtils.verifyPermissions(
                    *grantResults
                )
            ) {
                showShare()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this,
                        *PERMISSION_SHOWSHARE
                    )
                ) {
                    onPermissionNeverAskAgain()
                } else {
                    onPermissionDenied()
                }
            }
        }
    }
}
