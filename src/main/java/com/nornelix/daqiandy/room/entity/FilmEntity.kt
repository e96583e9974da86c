package com.nornelix.daqiandy.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** id is the row, uid the owner. type 2 film, 1/3 episode. state 0 done, 1 failed, 2 downloading, 3 paused. */
@Entity(tableName = "film")
data class FilmEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var uid: Long = 0,
    var type: Int = 2,
    var state: Int = 2,
    var movieId: String? = null,
    var movieParentId: String? = null,
    var episodeId: String? = null,
    var resolution: Int? = null,
    var title: String? = null,
    var episodeTitle: String? = null,
    var cover: String? = null,
    var url: String? = null,
    var taskId: Long? = null,
    var localPath: String? = null,
    var localFileName: String? = null,
    var fileSize: Long = 0,
    var currentSize: Long = 0,
)
