/*
 * Collects device and system details: small getters read Build, Locale and a Context's display
 * metrics, and getDeviceAllInfo joins most of them into one numbered, multi-line text. The only
 * shared state is the cached tablet flag. isPad fills it on its first successful measurement.
 * initDeviceInfo lets startup code fill it early, so later isPad calls answer without needing a
 * usable Context.
 */
package com.nornelix.base.utils

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import java.util.Locale
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 手机信息获取,如：手机品牌，手机型号，Android版本，厂商名称等 .
 */
object DeviceInfoUtils {
    /**
     * Null until isPad measures the screen once; after that it holds the answer for the life of
     * the process, since nothing else in the object assigns it.
     */
    private var mIsPad: Boolean? = null

    /**
     * IMEI.
     */
    fun getIMEI(context: Context?): String {
        // Delegates entirely to DeviceIdUtil, so its handling of a null context decides what comes
        // back.
        return DeviceIdUtil.getDeviceId(context)
    }

    /**
     * 设备宽度.
     */
    fun getDeviceWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * 设备高度.
     */
    fun getDeviceHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * Android 系统版本.
     */
    val deviceAndroidVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * Android SDK版本.
     */
    val deviceSDK: Int
        get() = Build.VERSION.SDK_INT

    /**
     * 手机生厂商.
     */
    val deviceManufacturer: String
        get() = Build.MANUFACTURER

    /**
     * 手机型号.
     */
    val deviceModel: String
        get() = Build.MODEL

    /**
     * 产品名称.
     */
    val deviceProduct: String
        get() = Build.PRODUCT

    /**
     * 手机品牌.
     */
    val deviceBrand: String
        get() = Build.BRAND

    /**
     * 手机id信息.
     */
    val deviceID: String
        get() = Build.BRAND + "-" + Build.MODEL

    /**
     * 用户名.
     */
    val deviceUser: String
        get() = Build.USER

    /**
     * 硬件序列号(设备名).
     */
    val deviceSerial: String
        get() = Build.SERIAL

    /**
     * 产品名.
     */
    val deviceDevice: String
        get() = Build.DEVICE

    /**
     * 设备支持语言.
     */
    val deviceSupportLanguage: String
        get() = Locale.getAvailableLocales().contentToString()

    /**
     * 系统默认语言.
     */
    val deviceDefaultLanguage: String
        get() = Locale.getDefault().language

    /**
     * 获取APP所有设备信息.
     */
    fun getDeviceAllInfo(context: Context): String {
        // Each entry is a blank line, a numbered label, then the value on its own tab-indented
        // line; serial, model, manufacturer and the rest are read from Build directly rather than
        // through the getters above.
        val sb: StringBuilder = StringBuilder()
        sb.append("\n\n").append("1. IMEI:\n\t\t").append(getIMEI(context))
        sb.append("\n\n").append("2. 设备宽度:\n\t\t").append(getDeviceWidth(context))
        sb.append("\n\n").append("3. 设备高度:\n\t\t").append(getDeviceHeight(context))
        sb.append("\n\n").append("10. 系统默认语言:\n\t\t").append(deviceDefaultLanguage)
        sb.append("\n\n").append("11. 硬件序列号(设备名):\n\t\t").append(Build.SERIAL)
        sb.append("\n\n").append("12. 手机型号:\n\t\t").append(Build.MODEL)
        sb.append("\n\n").append("13. 生产厂商:\n\t\t").append(Build.MANUFACTURER)
        sb.append("\n\n").append("14. 手机Fingerprint标识:\n\t\t").append(Build.FINGERPRINT)
        sb.append("\n\n").append("15. Android 版本:\n\t\t").append(Build.VERSION.RELEASE)
        sb.append("\n\n").append("16. Android SDK版本:\n\t\t").append(Build.VERSION.SDK_INT)
        sb.append("\n\n").append("17. 安全patch 时间:\n\t\t").append(Build.VERSION.SECURITY_PATCH)
        sb.append("\n\n").append("19. 版本类型:\n\t\t").append(Build.TYPE)
        sb.append("\n\n").append("20. 用户名:\n\t\t").append(Build.USER)
        sb.append("\n\n").append("21. 产品名:\n\t\t").append(Build.PRODUCT)
        sb.append("\n\n").append("22. ID:\n\t\t").append(Build.ID)
        sb.append("\n\n").append("23. 显示ID:\n\t\t").append(Build.DISPLAY)
        sb.append("\n\n").append("24. 硬件名:\n\t\t").append(Build.HARDWARE)
        sb.append("\n\n").append("25. 产品名:\n\t\t").append(Build.DEVICE)
        sb.append("\n\n").append("26. Bootloader:\n\t\t").append(Build.BOOTLOADER)
        sb.append("\n\n").append("27. 主板名:\n\t\t").append(Build.BOARD)
        sb.append("\n\n").append("28. CodeName:\n\t\t").append(Build.VERSION.CODENAME)
        // Prints every available Locale as one bracketed, comma-separated list, so this entry can
        // be very long.
        sb.append("\n\n").append("29. 语言支持:\n\t\t").append(deviceSupportLanguage)

        return sb.toString()
    }

    fun initDeviceInfo(context: Context?) {
        isPad(context)
    }

    /**
     * 屏幕对角线不小于7英寸视为平板，结果会被缓存.
     */
    fun isPad(context: Context?): Boolean {
        try {
            // A cached answer wins, so the context passed on later calls is ignored even if it is
            // null.
            if (mIsPad != null) {
                return mIsPad as Boolean
            }

            // A null context or a service that is not a WindowManager skips measurement and falls
            // through to false without caching, so a later call with a usable context can still
            // measure.
            var manager: WindowManager? = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            if (manager != null) {
                val dm = DisplayMetrics()
                val display = manager.defaultDisplay
                display.getMetrics(dm)
                // Pixels divided by dots per inch give each side in inches, and Pythagoras gives
                // the diagonal; for example, 1080x1920 at 400 dpi gives 2.7 and 4.8 inches, a
                // diagonal of about 5.51, so not a pad.
                var x = (dm.widthPixels / dm.xdpi).toDouble().pow(2.0)
                var y = (dm.heightPixels / dm.ydpi).toDouble().pow(2.0)
                val screenInches = sqrt(x + y)
                mIsPad = screenInches >= 7.0
                return mIsPad as Boolean
            }
        } catch (ex: Exception) {
            // Any exception is printed and also ends in an uncached false.
            ex.printStackTrace()
        }
        return false
    }
}
