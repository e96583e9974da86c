/*
 * Lets Room keep a list of FilmEntity in one column by turning it into JSON text and back with one
 * shared Gson instance.
 */
package com.nornelix.daqiandy.room.entity

import androidx.room.TypeConverter
import com.google.common.reflect.TypeToken
import com.google.gson.Gson

@Suppress("UNCHECKED_CAST")
object FilmEntityTypeConverter {
    private val gson = Gson()

    @JvmStatic
    @TypeConverter
    fun stringToList(data: String?): MutableList<FilmEntity>? {
        // A null column reads back as an empty list, not null.
        if (data == null) {
            return mutableListOf()
        }
        // The anonymous subclass keeps the generic type, so Gson builds FilmEntity elements rather
        // than plain maps.
        val listType = object : TypeToken<List<FilmEntity>>() {}.type
        return gson.fromJson(data, listType)
    }

    @JvmStatic
    @TypeConverter
    fun listToString(objects: MutableList<FilmEntity>?): String? {
        // A null list is written as the JSON text null, which stringToList then reads back as
        // null.
        return gson.toJson(objects)
    }
}
