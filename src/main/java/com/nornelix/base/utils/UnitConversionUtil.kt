/*
 * Formats a byte count with the largest of G, M or K that fits at least once, or else as plain
 * bytes.
 */
package com.nornelix.base.utils

import java.text.DecimalFormat

/**
 * 单位转换.
 */
object UnitConversionUtil {

    private const val KB = 1024

    private const val MB = KB * 1024

    private const val GB = MB * 1024

    /**
     * byte，单位转换，转为合适的单位
     *
     * @param bytes：字节
     */
    fun bytes2kb(bytes: Long): String {
        val format: DecimalFormat = DecimalFormat("###.0")
        // Integer division picks the unit, and double division keeps one decimal: 1536 bytes gives
        // 1.5K, 1024 gives 1.0K, and 512 gives 512B.
        return when {
            bytes / GB >= 1 -> format.format(bytes.toDouble() / GB) + "G"
            bytes / MB >= 1 -> format.format(bytes.toDouble() / MB) + "M"
            bytes / KB >= 1 -> format.format(bytes.toDouble() / KB) + "K"
            else -> bytes.toString() + "B"
        }
    }
}
