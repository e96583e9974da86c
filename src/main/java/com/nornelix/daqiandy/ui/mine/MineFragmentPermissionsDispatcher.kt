/*
 * Gates seven MineFragment actions behind one set of four permissions. Each WithPermissionCheck
 * entry passes its action's index as the request code, and check runs the action at once when all
 * four are granted. Otherwise check shows the fragment's rationale or requests the permissions.
 * onRequestPermissionsResult maps the same code back to the action or to a denial callback.
 */
package com.nornelix.daqiandy.ui.mine

import android.Manifest
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import java.lang.ref.WeakReference

object MineFragmentPermissionsDispatcher {
    private val PERMISSIONS = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * The list position is the request code, so the entries below and onRequestPermissionsResult
     * rely on this order.
     */
    private val ACTIONS: List<(MineFragment) -> Unit> = listOf(
        MineFragment::onKeyLogin, MineFragment::openLibrary, MineFragment::openPersonal, MineFragment::openCollection,
        MineFragment::openQuestion, MineFragment::openMessage, MineFragment::clickShare
    )
    private fun check(target: MineFragment, requestCode: Int) {
        // The action runs only if every one of the four permissions is granted.
        if (PermissionUtils.hasSelfPermissions(target.requireContext(), *PERMISSIONS)) {
            ACTIONS[requestCode](target)
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSIONS)) {
            // The rationale receives a request that can later proceed with the system dialog or
            // cancel as a denial.
            target.showRationalePermission(MineFragmentPermissionRequest(target, requestCode))
        } else {
            target.requestPermissions(PERMISSIONS, requestCode)
        }
    }
    /**
     * Each entry's number must match its action's index in ACTIONS.
     */
    @JvmStatic fun onKeyLoginWithPermissionCheck(target: MineFragment) = check(target, 0)
    @JvmStatic fun openLibraryWithPermissionCheck(target: MineFragment) = check(target, 1)
    @JvmStatic fun openPersonalWithPermissionCheck(target: MineFragment) = check(target, 2)
    @JvmStatic fun openCollectionWithPermissionCheck(target: MineFragment) = check(target, 3)
    @JvmStatic fun openQuestionWithPermissionCheck(target: MineFragment) = check(target, 4)
    @JvmStatic fun openMessageWithPermissionCheck(target: MineFragment) = check(target, 5)
    @JvmStatic fun clickShareWithPermissionCheck(target: MineFragment) = check(target, 6)
    @JvmStatic
    fun onRequestPermissionsResult(target: MineFragment, requestCode: Int, grantResults: IntArray) {
        // Codes outside 0..6 come from other requests and are ignored here.
        if (requestCode !in ACTIONS.indices) return
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            ACTIONS[requestCode](target)
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSIONS)) {
            target.onPermissionNeverAskAgain()
        } else {
            target.onPermissionDenied()
        }
    }

    private class MineFragmentPermissionRequest(target: MineFragment, private val requestCode: Int) : PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep the fragment alive. If the fragment is
         * gone, proceed and cancel do nothing.
         */
        private val weakTarget = WeakReference(target)
        override fun proceed() {
            weakTarget.get()?.requestPermissions(PERMISSIONS, requestCode)
        }
        override fun cancel() {
            weakTarget.get()?.onPermissionDenied()
        }
    }
}
