/*
 * Keeps a pending phone-state permission request for the comment screen through a weak reference,
 * so a later grant runs the login check with the saved callback only while the activity still
 * exists.
 */
package com.nornelix.daqiandy.ui.filmdetail.comment

import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

/**
 * 读取手机状态权限请求
 */
internal class CommentDetailActivityCheckLoginPermissionRequest(
    target: CommentDetailActivity,
    private val callback: () -> Unit
) : GrantableRequest {
    private val weakTarget: WeakReference<CommentDetailActivity> = WeakReference(target)

    override fun grant() {
        // If the activity has been collected, grant does nothing and the callback is dropped.
        val target = weakTarget.get() ?: return
        target.checkLogin(callback)
    }

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_CHECKLOGIN, REQUEST_CHECKLOGIN)
    }

    override fun cancel() {
    }
}
