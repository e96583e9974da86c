/*
 * Describes one server entry and builds base URLs from its protocol and domains; equality counts
 * only the two domains.
 */
package com.nornelix.base.bean

import android.text.TextUtils

data class ServerUrlBean(
    var apiDomain: String?,                                        //  Api域名
    var h5Domain: String?,                                        //  H5域名
    var priority: Int = 1,                              //  优先级
    var protocol: String?,                                        //  Http协议
    var name: String?                                        //  名称
){
    /**
     * Ends with a slash so relative paths like those in GlobalApi can be appended directly.
     */
    fun createApiUrl(): String {
        return "$protocol://$apiDomain/"
    }
    fun createH5Url(): String {
        return "$protocol://$h5Domain/"
    }
    // 只比较 Api 域名与 H5 域名
    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is ServerUrlBean) {
            false
        } else TextUtils.equals(apiDomain, other.apiDomain) && TextUtils.equals(h5Domain, other.h5Domain)

    }

    /**
     * Hashes the same two domains that equals compares, with null counting as 0, so equal beans
     * always share a hash.
     */
    override fun hashCode() = 31 * (apiDomain?.hashCode() ?: 0) + (h5Domain?.hashCode() ?: 0)
}
