/*
 * Lets Room keep a list of strings in one column by turning it into JSON text with Gson and back.
 */
package com.nornelix.daqiandy.room.entity

import androidx.room.TypeConverter
import com.google.common.reflect.TypeToken
import com.google.gson.Gson

@Suppress("UNCHECKED_CAST")
object StringConverter {
    private val gson = Gson()

    @JvmStatic
    @TypeConverter
    fun stringToList(data: String?): MutableList<String>? {
        // A null column gives null here, while FilmEntityTypeConverter gives an empty list.
        if (data == null) {
            return null
        }
        val listType = object : TypeToken<List<String>>() {}.type
        // Malformed JSON makes Gson throw, so the row fails to load.
        return gson.fromJson(data, listType)
    }

    @JvmStatic
    @TypeConverter
    fun listToString(objects: MutableList<String>?): String? {
        return gson.toJson(objects)
    }
}
