package com.nornelix.daqiandy.bean

/**
 * Maps each banner section to the integer value that identifies it.
 */
enum class BannerId(val value: Int) {
    SELETED(1), MOVIE(2), TV(3), VARIETY(4), ANIME(5)
}
