/*
 * Runs checkLogin only once READ_PHONE_STATE is held. With the permission already granted, the
 * call is direct. Otherwise a request object is stored in a file-level variable and the system
 * dialog is shown, and the result handler grants it only when every result is granted.
 */
@file:JvmName("CommentDetailActivityPermissionsDispatcher")

package com.nornelix.daqiandy.ui.filmdetail.comment

import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal val PERMISSION_CHECKLOGIN = arrayOf("android.permission.READ_PHONE_STATE")

internal const val REQUEST_CHECKLOGIN = 2

/**
 * Only one request is held; a second call before the result arrives replaces the first and its
 * callback.
 */
private var PENDING_CHECKLOGIN: GrantableRequest? = null

fun CommentDetailActivity.checkLoginWithPermissionCheck(callback: () -> Unit) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKLOGIN)) {
        checkLogin(callback)
    } else {
        PENDING_CHECKLOGIN = CommentDetailActivityCheckLoginPermissionRequest(this, callback)
        ActivityCompat.requestPermissions(this, PERMISSION_CHECKLOGIN, REQUEST_CHECKLOGIN)
    }
}

fun CommentDetailActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CHECKLOGIN -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_CHECKLOGIN?.grant()
            }
            // Cleared on both outcomes, so a denial simply discards the callback.
            PENDING_CHECKLOGIN = null
        }
    }
}
