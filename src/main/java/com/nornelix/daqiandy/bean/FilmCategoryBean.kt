package com.nornelix.daqiandy.bean

/**
 * Mutable category entry with a name, cover, introduction and background color string.
 */
data class FilmCategoryBean(
    var id: Long?,
    var name: String?,
    var coverImage: String?,
    var briefIntroduction: String?,
    var bgColor: String?,
)
