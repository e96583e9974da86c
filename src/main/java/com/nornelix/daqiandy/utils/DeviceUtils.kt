/*
 * Device helpers that report a landscape configuration and open a non-blank URL in an external
 * app.
 */
package com.nornelix.daqiandy.utils

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri

object DeviceUtils {
    fun isLand(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    fun openSystemBrowser(context: Context, url: String?) {
        if (url.isNullOrBlank()) return
        try {
            // NEW_TASK lets a non-activity context start it, and a missing handler is caught
            // instead of crashing.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
