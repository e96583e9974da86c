package com.nornelix.daqiandy.bean

/**
 * Mutable feature entry with an id, a name and a cover image.
 */
data class VideoFeatureBean(var id: Long?, var name: String?, var coverImage: String?)
