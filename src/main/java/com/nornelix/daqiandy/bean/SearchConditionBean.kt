package com.nornelix.daqiandy.bean

/**
 * A filter group with its key, display name and option list.
 */
data class SearchConditionBean(val key: String?, val name: String?, val conditions: MutableList<SearchCondition>?)
