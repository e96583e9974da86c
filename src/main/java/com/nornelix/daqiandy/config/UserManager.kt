/*
 * Keeps the current user, stored as JSON through KvStore, and a login flag in a dedicated MMKV
 * store.
 */
package com.nornelix.daqiandy.config

import com.nornelix.base.bean.User
import com.tencent.mmkv.MMKV

object UserManager {
    private const val KEY_USER = "user"
    private const val KEY_LOGIN = "is_login"
    private val kv by lazy { MMKV.mmkvWithID("User") }

    @JvmStatic
    fun get(): User? = KvStore.getObject(kv, KEY_USER, User::class.java)

    @JvmStatic
    fun current(): User = get() ?: User(0, 0, false, 0, "", false, "", 0, "", 0L, null, null, null, null, null, null, null, null)

    @JvmStatic
    fun save(user: User) = KvStore.putObject(kv, KEY_USER, user)

    @JvmStatic
    fun clear() = KvStore.remove(kv, KEY_USER)

    @JvmStatic
    fun isLogin(): Boolean = KvStore.getBoolean(kv, KEY_LOGIN, false)

    @JvmStatic
    fun setLogin(login: Boolean) = KvStore.putBoolean(kv, KEY_LOGIN, login)
}
