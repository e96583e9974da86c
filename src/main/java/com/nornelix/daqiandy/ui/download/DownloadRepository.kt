/*
 * Reads and deletes film rows for the download screens. It calls the shared Room DAO directly on
 * the caller's thread, so callers must be off the main thread unless the database allows
 * main-thread queries.
 */
package com.nornelix.daqiandy.ui.download

import android.content.Context
import com.nornelix.daqiandy.room.AppDatabase
import com.nornelix.daqiandy.room.entity.FilmEntity

class DownloadRepository {
    private fun dao(context: Context) = AppDatabase.get(context).filmDao()

    fun getAll(context: Context, uid: Long): List<FilmEntity>? = dao(context).getAll(uid)

    fun getEpisodeAll(context: Context, movieParentId: String): List<FilmEntity> = dao(context).getEpisodeAll(movieParentId)

    fun getLoadingAll(context: Context, uid: Long): List<FilmEntity>? = dao(context).getLoadingAll(uid)

    fun delete(context: Context, film: FilmEntity) = dao(context).delete(film)
}
