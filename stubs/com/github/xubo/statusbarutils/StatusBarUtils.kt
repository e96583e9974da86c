// Stand-in for the StatusBarUtils library: reads the system status bar height.
package com.github.xubo.statusbarutils

import android.content.Context

object StatusBarUtils {
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
