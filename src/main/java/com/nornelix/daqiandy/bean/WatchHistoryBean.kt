package com.nornelix.daqiandy.bean

/**
 * Watch record holding the movie, episode, cover, playback position and duration.
 */
data class WatchHistoryBean(
    val movieId: Long?, val title: String?, val cover: String?, val episodeId: Long?, val episodeTitle: String?,
    val position: Long?, val duration: Long?
)
