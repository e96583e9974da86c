// Stand-in for UMeng share's SocializeUtils: shows or closes a dialog without throwing.
package com.umeng.socialize.utils

import android.app.Dialog

object SocializeUtils {
    @JvmStatic
    fun safeShowDialog(dialog: Dialog?) {
        runCatching { if (dialog != null && !dialog.isShowing) dialog.show() }
    }

    @JvmStatic
    fun safeCloseDialog(dialog: Dialog?) {
        runCatching { if (dialog != null && dialog.isShowing) dialog.dismiss() }
    }
}
