// Stand-in for the Alibaba cloud push SDK (not served): keeps the device registration in memory; no push arrives.
package com.alibaba.sdk.android.push

import android.content.Context
import java.util.UUID

class CloudPushService internal constructor() {
    var deviceId: String? = null
        private set
    fun register(context: Context, callback: CommonCallback) {
        if (deviceId == null) deviceId = UUID.randomUUID().toString()
        callback.onSuccess(deviceId)
    }
    fun unbindAccount(callback: CommonCallback) = callback.onSuccess(deviceId)
}
