package com.nornelix.daqiandy.bean

/**
 * Generic holder of a mutable item list and one integer position.
 */
data class LoadDataBean<T>(val data: MutableList<T>, val position: Int)
