/*
 * Gates HomePageFragment's one-key login behind four runtime permissions. check grants at once
 * when all of them are held. Otherwise it stores the request in one top-level pending slot and
 * shows the rationale or asks the system. The fragment must forward its permission result to the
 * extension onRequestPermissionsResult, which runs the pending action on success and otherwise
 * calls the never-ask-again or denied handler. Because the slot is shared by all fragment
 * instances, a new check replaces any request still pending.
 */
@file:JvmName("HomePageFragmentPermissionsDispatcher")

package com.nornelix.daqiandy.ui.homepage

import com.nornelix.daqiandy.bean.CategoryHomeContent
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils
import java.lang.ref.WeakReference

/**
 * The only request code this helper answers; any other code passed to onRequestPermissionsResult
 * is ignored.
 */
private const val REQUEST_ONKEYLOGIN = 3
private val PERMISSION_ONKEYLOGIN = arrayOf(
    "android.permission.READ_PHONE_STATE",
    "android.permission.READ_EXTERNAL_STORAGE",
    "android.permission.WRITE_EXTERNAL_STORAGE",
    "android.permission.CAMERA"
)
private var PENDING_ONKEYLOGIN: GrantableRequest? = null

/**
 * Null item means the plain login action, so grant calls onKeyLogin.
 */
fun HomePageFragment.onKeyLoginWithPermissionCheck() = check(HomePageFragmentOnKeyLoginPermissionRequest(this, null))

fun HomePageFragment.onKeyLoginItemWithPermissionCheck(item: CategoryHomeContent) =
    check(HomePageFragmentOnKeyLoginPermissionRequest(this, item))

/**
 * All four permissions must be held for the action to run at once; one missing permission sends
 * the whole set to the request path.
 */
private fun HomePageFragment.check(request: GrantableRequest) {
    if (PermissionUtils.hasSelfPermissions(requireContext(), *PERMISSION_ONKEYLOGIN)) {
        request.grant()
        return
    }
    PENDING_ONKEYLOGIN = request
    // The rationale receives the request, so its UI can call proceed to ask again or cancel to
    // report denial.
    if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONKEYLOGIN)) {
        showRationalePermission(request)
    } else {
        requestPermissions(PERMISSION_ONKEYLOGIN, REQUEST_ONKEYLOGIN)
    }
}

/**
 * This is an extension and not an override, so the fragment's own callback must call it.
 */
fun HomePageFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode != REQUEST_ONKEYLOGIN) return
    if (PermissionUtils.verifyPermissions(*grantResults)) {
        PENDING_ONKEYLOGIN?.grant()
    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONKEYLOGIN)) {
        onPermissionNeverAskAgain()
    } else {
        onPermissionDenied()
    }
    // Cleared whatever the outcome, so a second result for the same request does nothing.
    PENDING_ONKEYLOGIN = null
}

private class HomePageFragmentOnKeyLoginPermissionRequest(target: HomePageFragment, private val item: CategoryHomeContent?) :
    GrantableRequest {
    /**
     * Held weakly so a pending request does not keep the fragment alive; once it is gone, proceed,
     * cancel and grant do nothing.
     */
    private val weakTarget = WeakReference(target)
    override fun proceed() {
        weakTarget.get()?.requestPermissions(PERMISSION_ONKEYLOGIN, REQUEST_ONKEYLOGIN)
    }
    override fun cancel() {
        weakTarget.get()?.onPermissionDenied()
    }
    override fun grant() {
        val target = weakTarget.get() ?: return
        // A non-null item goes to onKeyLoginItem; otherwise onKeyLogin runs.
        if (item == null) target.onKeyLogin() else target.onKeyLoginItem(item)
    }
}
