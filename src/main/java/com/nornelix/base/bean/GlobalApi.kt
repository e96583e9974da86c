/*
 * Holds relative endpoint paths that GlobalService places in its GET annotations.
 */
package com.nornelix.base.bean

object GlobalApi {
    // 获取安全密钥
    const val SECURITY_KEY = "v0.1/system/getSecurityKey/1"
    // 获取服务器时间
    const val GET_SYSTEM_TIME = "v0.1/system/getSystemTime"
}
