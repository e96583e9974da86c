// Stand-in for the MMKV key-value store (its native libraries do not load on the JVM); one properties file per id.
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

class MMKV private constructor(private val id: String) {

    private fun file() = File(rootDir ?: throw IllegalStateException("You should Call MMKV.initialize() first."), id)

    private fun props(): Properties = synchronized(cache) {
        cache.getOrPut(file().path) { Properties().also { p -> file().takeIf { it.exists() }?.inputStream()?.use { p.load(it) } } }
    }

    private fun put(key: String, value: String?): Boolean = synchronized(cache) {
        val p = props()
        if (value == null) p.remove(key) else p.setProperty(key, value)
        file().parentFile?.mkdirs()
        // Rewrites the whole properties file as text on every write, where MMKV appends to a
        // memory-mapped file, so each encode here costs a full file write.
        file().outputStream().use { p.store(it, null) }
        true
    }

    private fun get(key: String): String? = props().getProperty(key)

    fun encode(key: String, value: Int) = put(key, value.toString())
    fun encode(key: String, value: Long) = put(key, value.toString())
    fun encode(key: String, value: Boolean) = put(key, value.toString())
    fun encode(key: String, value: Float) = put(key, value.toString())
    fun encode(key: String, value: Double) = put(key, value.toString())
    fun encode(key: String, value: String?) = put(key, value)

    @JvmOverloads fun decodeInt(key: String, def: Int = 0) = get(key)?.toIntOrNull() ?: def
    @JvmOverloads fun decodeLong(key: String, def: Long = 0) = get(key)?.toLongOrNull() ?: def
    @JvmOverloads fun decodeBool(key: String, def: Boolean = false) = get(key)?.toBoolean() ?: def
    @JvmOverloads fun decodeFloat(key: String, def: Float = 0f) = get(key)?.toFloatOrNull() ?: def
    @JvmOverloads fun decodeDouble(key: String, def: Double = 0.0) = get(key)?.toDoubleOrNull() ?: def
    @JvmOverloads fun decodeString(key: String, def: String? = null): String? = get(key) ?: def

    fun containsKey(key: String) = props().containsKey(key)
    fun removeValueForKey(key: String) { put(key, null) }
    fun clearAll() = synchronized(cache) { props().clear(); file().delete() }

    companion object {
        private var rootDir: String? = null
        private val cache = HashMap<String, Properties>()

        @JvmStatic
        fun initialize(context: Context): String =
            File(context.filesDir, "mmkv").absolutePath.also { synchronized(cache) { cache.clear() }; rootDir = it }

        @JvmStatic
        fun mmkvWithID(id: String) = MMKV(id)

        @JvmStatic
        fun defaultMMKV() = MMKV("mmkv.default")
    }
}
