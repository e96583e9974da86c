/*
 * Downloads a package file from a URL on a background thread into an update folder under the app's
 * files directory. It then opens the system installer on that file through a FileProvider content
 * URI. Any failure, including a non-success HTTP status, is logged and the install step is
 * skipped.
 */
package com.nornelix.daqiandy.utils

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.nornelix.base.utils.LogUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import kotlin.concurrent.thread

object AppUpdateUtil {
    private val client by lazy { OkHttpClient() }
    fun update(activity: Activity, url: String?) {
        if (url.isNullOrBlank()) return
        val app = activity.applicationContext
        // The saved file takes the URL's text after its last slash, so a URL ending in /app.apk is
        // saved as update/app.apk.
        val file = File(app.filesDir, "update/" + url.substringAfterLast('/'))
        thread {
            try {
                file.parentFile?.mkdirs()
                client.newCall(Request.Builder().url(url).build()).execute().use { r ->
                    check(r.isSuccessful) { "HTTP ${r.code}" }
                    file.outputStream().use { r.body!!.byteStream().copyTo(it) }
                }
                // The authority is the package name plus ".fileprovider", which has to match a
                // provider declared for this app.
                val uri = FileProvider.getUriForFile(app, app.packageName + ".fileprovider", file)
                activity.runOnUiThread {
                    app.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
                }
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
    }
}
