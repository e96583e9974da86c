/*
 * Formats millisecond timestamps as a pattern string, as a relative age, or as an elapsed span in
 * years and days. Ages are measured against the current clock, and a time in the future counts as
 * a gap of zero.
 */
package com.nornelix.daqiandy.utils

import android.content.Context
import com.nornelix.daqiandy.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    private const val MINUTE = 60_000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    fun getDate(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    fun formatDeployDate(context: Context, time: Long?): String {
        time ?: return ""
        val diff = (System.currentTimeMillis() - time).coerceAtLeast(0)
        return when {
            // Each branch uses integer division, so a 90-minute gap shows as 1 hour ago, and gaps
            // of seven days or more show the yyyy-MM-dd date.
            diff < MINUTE -> context.getString(R.string.time_just_now)
            diff < HOUR -> context.getString(R.string.time_minutes_ago, diff / MINUTE)
            diff < DAY -> context.getString(R.string.time_hours_ago, diff / HOUR)
            diff < 7 * DAY -> context.getString(R.string.time_days_ago, diff / DAY)
            else -> getDate(time, "yyyy-MM-dd")
        }
    }

    fun getOffsetYearAndDayByTimeStamp(time: Long): String {
        val days = ((System.currentTimeMillis() - time).coerceAtLeast(0) / DAY).toInt()
        // Years are fixed blocks of 365 days, so 400 days gives 1年35天.
        return if (days >= 365) "${days / 365}年${days % 365}天" else "${days}天"
    }
}
