// Stand-in for the Alibaba cloud push SDK (not served): hands out the one in-memory push service.
package com.alibaba.sdk.android.push.noonesdk

import android.content.Context
import com.alibaba.sdk.android.push.CloudPushService

object PushServiceFactory {
    private val service = CloudPushService()
    var context: Context? = null
        private set
    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
    @JvmStatic
    fun getCloudPushService() = service
}
