package com.nornelix.daqiandy.bean

/**
 * Mutable content entry with a redirect target, title, cover, score and update text.
 */
data class CategoryContentBean(
    var redirectId: Long?,
    var redirectType: Int?,
    var title: String?,
    var coverImage: String?,
    var score: Float?,
    var updateDescription: String?,
)
