package com.nornelix.daqiandy.bean

/**
 * A film from a filtered search, with a cover, score and update text.
 */
data class SearchConditionFilm(val id: Long?, val title: String?, val coverVerticalImage: String?, val score: Float?, val updateDescription: String?)
