/*
 * Immutable banner record whose every field is nullable, so each must be null-checked.
 */
package com.nornelix.daqiandy.bean

data class BannerBean(
    val id: Long?,
    val imageUrl: String?,
    val locationId: Int?,
    val redirectId: Long?,
    val redirectType: Int?,
    val redirectUrl: String?,
    val title: String?
)
