package com.nornelix.daqiandy.bean

/**
 * Non-null episode index, seek position and resolution index, kept together.
 */
data class EpisodeSelectedData(val index: Int, val seek: Long, val resolutionIndex: Int)
