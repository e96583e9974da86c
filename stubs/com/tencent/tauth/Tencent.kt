// Stand-in for the Tencent open SDK (not served): records the privacy-permission flag the app sets.
package com.tencent.tauth

object Tencent {
    var isPermissionGranted = false
        private set
    @JvmStatic
    fun setIsPermissionGranted(granted: Boolean) {
        isPermissionGranted = granted
    }
}
