package com.nornelix.daqiandy.bean

/**
 * Mutable content entry with all fields nullable; the classification adapters read its cover,
 * title and score for their cards.
 */
data class CategoryHomeContent(
    var cover: String?,
    var briefIntroduction: String?,
    var updateDescription: String?,
    var releaseTime: Long?,
    var isLibrary: Boolean?,
    var redirectId: Long?,
    var movieType: Int?,
    var redirectType: Int?,
    var score: Float?,
    var title: String?,
    var redirectUrl: String?,
    var id: Long?,
)
