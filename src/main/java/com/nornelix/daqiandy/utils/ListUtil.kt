/*
 * Splits a list into mutable chunks; a non-positive size returns one copy.
 */
package com.nornelix.daqiandy.utils

object ListUtil {
    fun <T> averageAssignFixLength(list: List<T>, size: Int): List<MutableList<T>> =
        if (size <= 0) listOf(list.toMutableList()) else list.chunked(size).map { it.toMutableList() }
}
