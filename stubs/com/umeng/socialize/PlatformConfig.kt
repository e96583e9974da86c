// Stand-in for UMeng share's PlatformConfig: keeps each platform's app keys and file-provider authority.
package com.umeng.socialize

object PlatformConfig {
    val configs = HashMap<String, List<String>>()

    @JvmStatic fun setWeixin(id: String, secret: String) { configs["weixin"] = listOf(id, secret) }
    @JvmStatic fun setWXFileProvider(authority: String) { configs["weixinProvider"] = listOf(authority) }
    @JvmStatic fun setQQZone(id: String, key: String) { configs["qq"] = listOf(id, key) }
    @JvmStatic fun setQQFileProvider(authority: String) { configs["qqProvider"] = listOf(authority) }
    @JvmStatic fun setSinaWeibo(key: String, secret: String, redirectUrl: String) { configs["sina"] = listOf(key, secret, redirectUrl) }
    @JvmStatic fun setSinaFileProvider(authority: String) { configs["sinaProvider"] = listOf(authority) }
}
