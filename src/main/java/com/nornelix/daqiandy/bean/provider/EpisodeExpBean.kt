package com.nornelix.daqiandy.bean.provider

import com.nornelix.daqiandy.bean.MovieResult
/**
 * A titled, non-null list of episodes that forms one grid section.
 */
data class EpisodeExpBean(val title: String, val list: List<MovieResult.EpisodeBean>)
