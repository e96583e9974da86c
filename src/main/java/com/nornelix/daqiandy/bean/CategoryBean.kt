/*
 * Mutable category record whose nullable fields, including both lists, can be reassigned after
 * construction; data class equality compares all ten.
 */
package com.nornelix.daqiandy.bean

data class CategoryBean(
    var briefIntroduction: String?,
    var children: MutableList<VideoFeatureBean>?,
    var contents: MutableList<CategoryHomeContent>?,
    var coverImage: String?,
    var id: Long?,
    var name: String?,
    var coverImageHeight: Int?,
    var coverImageWidth: Int?,
    var type: Int?,
    var redirectType: Int?,
)
