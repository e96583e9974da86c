package com.nornelix.daqiandy.bean

/**
 * Key-value pair for one configuration entry, with both parts nullable.
 */
data class ConfigItem(val key: String?, val value: String?)
