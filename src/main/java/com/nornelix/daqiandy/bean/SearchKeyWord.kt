package com.nornelix.daqiandy.bean

/**
 * Stores one search keyword string together with its id.
 */
data class SearchKeyWord(val id: Long?, val keyword: String?)
