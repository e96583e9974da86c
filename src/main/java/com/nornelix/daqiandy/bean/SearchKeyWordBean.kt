/*
 * Holds nullable SearchKeyWord rows plus nullable page, pages, size and total counts.
 */
package com.nornelix.daqiandy.bean

data class SearchKeyWordBean(
    var page: Int?,
    var pages: Int?,
    var rows: List<SearchKeyWord>?,
    var size: Int?,
    var total: Int?
)
