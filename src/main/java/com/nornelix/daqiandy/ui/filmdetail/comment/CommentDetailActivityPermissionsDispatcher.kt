@file:JvmName("CommentDetailActivityPermissionsDispatcher")

package com.nornelix.daqiandy.ui.filmdetail.comment

import androidx.core.app.ActivityCompat
import h1.a_2
import h1.f_2

internal val PERMISSION_CHECKLOGIN = arrayOf("android.permission.READ_PHONE_STATE")

private const val REQUEST_CHECKLOGIN = 2

/**
 * Only one pending request is kept. A second call before the result arrives replaces it, so only
 * the latest callback can run.
 */
private var PENDING_CHECKLOGIN: a_2? = null

fun CommentDetailActivity.checkLoginWithPermissionCheck(callback: () -> Unit) {
    if (f_2.b(this, *PERMISSION_CHECKLOGIN)) {
        checkLogin(callback)
    } else {
        PENDING_CHECKLOGIN = CommentDetailActivityCheckLoginPermissionRequest(this, callback)
        ActivityCompat.requestPermissions(this, PERMISSION_CHECKLOGIN, REQUEST_CHECKLOGIN)
    }
}

fun CommentDetailActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CHECKLOGIN -> {
            if (f_2.f(*grantResults)) {
                PENDING_CHECKLOGIN?.grant()
            }
            // Cleared whatever the result, so a later result for code 2 cannot run an old callback
            // again.
            PENDING_CHECKLOGIN = null
        }
    }
}
