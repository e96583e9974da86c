/*
 * Unwraps ContextWrapper layers until it reaches an Activity or a plain base context. A null
 * context, or an activity that is finishing or destroyed, counts as invalid and is logged with the
 * tag.
 */
package com.nornelix.base.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextUtils {
    @JvmStatic
    fun isValid(context: Context?, tag: String): Boolean {
        var c = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        val valid = c != null && (c !is Activity || !(c.isFinishing || c.isDestroyed))
        if (!valid) LogUtils.debug("$tag: context is no longer valid")
        return valid
    }
}
