/*
 * Room database for the film table, created lazily as a single instance per process.
 */
package com.nornelix.daqiandy.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.nornelix.daqiandy.room.dao.FilmDao
import com.nornelix.daqiandy.room.entity.FilmEntity
import com.nornelix.daqiandy.room.entity.FilmEntityTypeConverter
import com.nornelix.daqiandy.room.entity.StringConverter

@Database(entities = [FilmEntity::class], version = 1, exportSchema = false)
@TypeConverters(FilmEntityTypeConverter::class, StringConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun filmDao(): FilmDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * The volatile read skips the lock once the database exists. The second check inside
         * synchronized stops two threads from building two databases. The application context is
         * used so that no activity is held.
         */
        fun get(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "daqiandy.db")
                .build().also { instance = it }
        }
    }
}
