/*
 * Thin static wrapper over an MMKV instance that the caller passes in. Typed getters and setters
 * map directly onto MMKV calls, and objects are stored as Gson JSON strings. @JvmStatic lets Java
 * code call these as plain static methods.
 */
package com.nornelix.daqiandy.config

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

object KvStore {
    private val gson = Gson()

    @JvmStatic
    fun <T> getObject(kv: MMKV, key: String, clazz: Class<T>): T? =
        kv.decodeString(key)?.let { gson.fromJson(it, clazz) }

    @JvmStatic
    fun putObject(kv: MMKV, key: String, value: Any) = kv.encode(key, gson.toJson(value))

    @JvmStatic
    fun remove(kv: MMKV, key: String) = kv.removeValueForKey(key)

    @JvmStatic
    @JvmOverloads
    fun getString(kv: MMKV, key: String, def: String? = null): String? = kv.decodeString(key, def)

    @JvmStatic
    fun putString(kv: MMKV, key: String, value: String) = kv.encode(key, value)

    @JvmStatic
    fun getInt(kv: MMKV, key: String, def: Int): Int = kv.decodeInt(key, def)

    @JvmStatic
    fun putInt(kv: MMKV, key: String, value: Int) = kv.encode(key, value)

    @JvmStatic
    fun getLong(kv: MMKV, key: String, def: Long): Long = kv.decodeLong(key, def)

    @JvmStatic
    fun putLong(kv: MMKV, key: String, value: Long) = kv.encode(key, value)

    @JvmStatic
    fun getBoolean(kv: MMKV, key: String, def: Boolean): Boolean = kv.decodeBool(key, def)

    @JvmStatic
    fun putBoolean(kv: MMKV, key: String, value: Boolean) = kv.encode(key, value)
}
