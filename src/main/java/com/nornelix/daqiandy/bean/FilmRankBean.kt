package com.nornelix.daqiandy.bean

/**
 * Ranking entry with an id, vertical cover, title, score and movie type.
 */
data class FilmRankBean(val id: Long?, val coverVerticalImage: String?, val title: String?, val score: Float?, val movieType: Int?)
