package com.nornelix.daqiandy.bean

/**
 * One selectable filter option with an id, a display name and a value.
 */
data class SearchCondition(val id: Long?, val name: String?, val value: String?)
