/*
 * Keeps the teenager-mode password in its own MMKV instance, created on first use; setting null or
 * empty removes the key instead of storing a value.
 */
package com.nornelix.base.config

import com.nornelix.daqiandy.config.KvStore
import com.tencent.mmkv.MMKV

object TeenagerUtil {
    private const val KEY_PWD = "teenager_pwd"
    private val kv by lazy { MMKV.mmkvWithID("Teenager") }

    @JvmStatic
    fun getPwd(): String? = KvStore.getString(kv, KEY_PWD)

    @JvmStatic
    fun setPwd(pwd: String?) = if (pwd.isNullOrEmpty()) KvStore.remove(kv, KEY_PWD) else KvStore.putString(kv, KEY_PWD, pwd)
}
