package com.nornelix.daqiandy.bean

/**
 * Generic page wrapper holding the current page, the page count, the rows, the size and the total.
 */
data class PageBean<T>(val page: Int?, val pages: Int?, val rows: List<T>?, val size: Int?, val total: Int?)
