/*
 * Sets up process-wide state at startup: a static reference to the application, MMKV storage,
 * server configuration, and analytics once the app is past its first start.
 */
package com.nornelix.daqiandy.app

import android.app.Application
import com.nornelix.base.utils.AppUtils
import com.nornelix.daqiandy.config.AppConfig
import com.nornelix.daqiandy.config.ServerConfig
import com.nornelix.daqiandy.config.UmInitConfig
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure

class DqApplication : Application() {
    companion object {
        lateinit var instance: DqApplication
        var appModelDefaultVisible = false
    }
    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        ServerConfig.initConfig(this)
        val channel = AppUtils.getMetaData(this, "UMENG_CHANNEL")
        // Analytics are set up only when getFirstStart returns false, using the channel read from
        // the manifest meta-data.
        if (!AppConfig.getFirstStart()) {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "")
            UmInitConfig.init(packageName)
        }
    }
}
