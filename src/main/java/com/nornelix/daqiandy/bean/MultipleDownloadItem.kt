package com.nornelix.daqiandy.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.nornelix.daqiandy.room.entity.FilmEntity

/**
 * Download list row: itemType picks the view type, and the row holds an optional film entity and
 * two size totals.
 */
class MultipleDownloadItem(override var itemType: Int, var filmEntity: FilmEntity?, var totalSiz: Int = 0, var localTotalSiz: Long = 0) : MultiItemEntity
