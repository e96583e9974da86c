package com.nornelix.daqiandy.bean

/**
 * Pairs a plain title with its highlighted form, plus an id.
 */
data class HighLightBean(val id: Long?, val title: String?, val highLightTitle: String?)
