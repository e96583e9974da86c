/*
 * Request body holding a nullable episode id, movie id and resolution.
 */
package com.nornelix.daqiandy.requestBody

data class VideoBody(
    val episodeId: String?,
    val movieId: String?,
    val resolution: Int?
)
