package com.nornelix.daqiandy.bean

/**
 * Response wrapper that holds one nullable video URL string.
 */
data class VideoUrlBean(val videoUrl: String?)
