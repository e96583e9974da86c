/*
 * Uses the ContentProvider startup hook to warm the DeviceInfoUtils tablet cache as the app
 * process starts; it serves no data, so every query and mutation returns null or 0.
 */
package com.nornelix.base.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * 在该Provider中初始化DeviceInfoUtils类.
 */
class InitDeviceInfoProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // The provider's context measures the screen once, so later isPad calls hit the cache.
        DeviceInfoUtils.initDeviceInfo(context)
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }
}
