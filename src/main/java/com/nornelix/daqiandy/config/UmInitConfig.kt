/*
 * Sets Umeng page collection to automatic and registers the WeChat, QQ and Weibo share platforms.
 */
package com.nornelix.daqiandy.config

import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.PlatformConfig

object UmInitConfig {
    fun init(packageName: String) {
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        // Each platform gets the authority "<packageName>.fileprovider", which must match a
        // FileProvider declared in the manifest.
        PlatformConfig.setWXFileProvider("$packageName.fileprovider")

        //QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setQQFileProvider("$packageName.fileprovider")

        //新浪微博 appid appkey
        PlatformConfig.setSinaWeibo(
            "YOUR_WEIBO_APP_KEY",
            "YOUR_WEIBO_APP_SECRET",
            "http://sns.whalecloud.com"
        )
        PlatformConfig.setSinaFileProvider("$packageName.fileprovider")

        // Reports the permission as granted to the Tencent SDK.
        Tencent.setIsPermissionGranted(true)
    }
}
