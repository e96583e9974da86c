package com.nornelix.daqiandy.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Filter list row whose itemType picks the view; it can carry condition groups, films, or both.
 */
class MultipleFilterBean(
    override val itemType: Int,
    var conditionList: MutableList<SearchConditionBean>? = null,
    var filmList: MutableList<SearchConditionFilm>? = null
) : MultiItemEntity
