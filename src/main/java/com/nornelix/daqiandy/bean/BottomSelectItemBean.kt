package com.nornelix.daqiandy.bean

/**
 * Pairs a display name with an integer type for one selectable item.
 */
data class BottomSelectItemBean(val name: String, val type: Int)
