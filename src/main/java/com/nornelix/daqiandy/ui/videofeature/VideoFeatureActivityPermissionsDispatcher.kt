/*
 * Permission gate for two VideoFeatureActivity actions: collecting and sharing run only once all
 * three listed permissions are granted. A check runs the action at once if the permissions are
 * granted, shows the activity's rationale if Android asks for one, or otherwise requests them with
 * a code that identifies the action. The activity must forward its permission results to
 * onRequestPermissionsResult here, which reruns the matching action or reports the denial.
 */
@file:JvmName("VideoFeatureActivityPermissionsDispatcher")

package com.nornelix.daqiandy.ui.videofeature

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

private val PERMISSIONS = arrayOf("android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

private const val REQUEST_CLICKCOLLECTION = 0

private const val REQUEST_SHOWSHARE = 1

/**
 * requestCode picks which action the result handler later runs; it goes unused when the
 * permissions are already held.
 */
private fun VideoFeatureActivity.withPermissionCheck(requestCode: Int, action: () -> Unit) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSIONS)) {
        action()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSIONS)) {
        showRationalePermission(VideoFeatureActivityPermissionRequest(this, requestCode))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSIONS, requestCode)
    }
}

fun VideoFeatureActivity.clickCollectionWithPermissionCheck() = withPermissionCheck(REQUEST_CLICKCOLLECTION) { clickCollection() }

fun VideoFeatureActivity.showShareWithPermissionCheck() = withPermissionCheck(REQUEST_SHOWSHARE) { showShare() }

fun VideoFeatureActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results for any other request code are ignored.
    if (requestCode != REQUEST_CLICKCOLLECTION && requestCode != REQUEST_SHOWSHARE) return
    if (PermissionUtils.verifyPermissions(*grantResults)) {
        if (requestCode == REQUEST_CLICKCOLLECTION) clickCollection() else showShare()
    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSIONS)) {
        onPermissionNeverAskAgain()
    } else {
        onPermissionDenied()
    }
}

private class VideoFeatureActivityPermissionRequest(target: VideoFeatureActivity, private val requestCode: Int) : PermissionRequest {
    /**
     * A weak reference, so a pending rationale does not keep a destroyed activity alive; both
     * methods do nothing once it is gone.
     */
    private val weakTarget = WeakReference(target)

    /**
     * Requests again with the stored code so the result reaches the same action.
     */
    override fun proceed() {
        weakTarget.get()?.let { ActivityCompat.requestPermissions(it, PERMISSIONS, requestCode) }
    }

    override fun cancel() {
        weakTarget.get()?.onPermissionDenied()
    }
}
