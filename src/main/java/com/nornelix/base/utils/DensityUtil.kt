/*
 * Converts dp to pixels rounded half up, falling back to system metrics when context is null; 4dp
 * at density 2.75 gives 11.
 */
package com.nornelix.base.utils

import android.content.Context
import android.content.res.Resources

object DensityUtil {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int =
        (dp * (context?.resources ?: Resources.getSystem()).displayMetrics.density + 0.5f).toInt()
}
