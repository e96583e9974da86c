/*
 * File and image helpers for sizes, deletion, caching a drawable as a PNG and fetching an image
 * through Glide. Null input gives 0, false or null.
 */
package com.nornelix.daqiandy.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import java.io.File

object FileUtil {
    /**
     * The walk includes the path itself, so a plain file counts its own length and a folder sums
     * every file below it.
     */
    @JvmStatic
    fun getFileOrFilesSize(path: String?): Long = path?.let { p -> File(p).walkTopDown().filter { it.isFile }.sumOf { it.length() } } ?: 0L

    @JvmStatic
    fun deleteFile(path: String) = File(path).takeIf { it.isFile }?.delete() ?: false

    @JvmStatic
    fun deleteDirectory(path: String?) = path?.let { File(it).deleteRecursively() } ?: false

    @JvmStatic
    fun saveDrawableToCache(activity: FragmentActivity?, @DrawableRes res: Int): File? {
        val act = activity ?: return null
        val bmp = BitmapFactory.decodeResource(act.resources, res) ?: return null
        // The file name depends only on the resource id, so each call for the same drawable
        // overwrites one cache file.
        val file = File(act.cacheDir, "share_$res.png")
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @JvmStatic
    fun downloadImage(activity: FragmentActivity?, url: String?): File? {
        if (activity == null || url.isNullOrEmpty()) return null
        // submit().get() blocks until Glide finishes, and Glide rejects this call on the main
        // thread; that failure or any other returns null.
        return runCatching { Glide.with(activity).asFile().load(url).submit().get() }.getOrNull()
    }
}
