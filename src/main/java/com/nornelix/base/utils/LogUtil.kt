/*
 * Two logging helpers that write under one fixed tag: LogUtil logs errors from a message or a
 * throwable, and LogUtils logs error and debug messages.
 */
package com.nornelix.base.utils

import android.util.Log

object LogUtil {
    private const val TAG = "daqiandy"

    @JvmStatic
    fun e(msg: String) { Log.e(TAG, msg) }

    @JvmStatic
    fun e(t: Throwable) { Log.e(TAG, t.message, t) }
}

object LogUtils {
    private const val TAG = "daqiandy"

    @JvmStatic
    fun error(msg: String) { Log.e(TAG, msg) }

    @JvmStatic
    fun debug(msg: String) { Log.d(TAG, msg) }

    @JvmStatic
    fun e(msg: String) { Log.e(TAG, msg) }
}
