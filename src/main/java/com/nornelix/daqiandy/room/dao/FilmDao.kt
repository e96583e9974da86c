/*
 * Room queries over the film table, used by the downloader and the download screens.
 */
package com.nornelix.daqiandy.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.nornelix.daqiandy.room.entity.FilmEntity

@Dao
interface FilmDao {
    @Query("SELECT * FROM film WHERE uid = :uid ORDER BY id")
    fun getAll(uid: Long): List<FilmEntity>

    /**
     * Returns every row of a parent movie except whole films (type 2), in insertion order.
     */
    @Query("SELECT * FROM film WHERE movieParentId = :movieParentId AND type != 2 ORDER BY id")
    fun getEpisodeAll(movieParentId: String): List<FilmEntity>

    /**
     * Returns a user's rows that are still marked downloading (state 2).
     */
    @Query("SELECT * FROM film WHERE uid = :uid AND state = 2")
    fun getLoadingAll(uid: Long): List<FilmEntity>

    /**
     * Writes only the state column and leaves progress and paths as stored.
     */
    @Query("UPDATE film SET state = :state WHERE id = :id")
    fun setState(id: Long, state: Int)

    @Insert
    fun insert(film: FilmEntity): Long

    @Update
    fun update(film: FilmEntity)

    @Delete
    fun delete(film: FilmEntity)
}
