/*
 * Detaches the device from its push account through the cloud push service and logs the result,
 * whether it succeeds or fails.
 */
package com.nornelix.daqiandy.alibaba

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.nornelix.base.utils.LogUtil

object PushUtil {
    fun unbindingAccount(account: String) {
        // The account argument appears only in the log lines; the unbind call itself takes no
        // account.
        PushServiceFactory.getCloudPushService().unbindAccount(object : CommonCallback {
            override fun onSuccess(response: String?) {
                LogUtil.e("push unbind $account: $response")
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                LogUtil.e("push unbind $account failed: $errorCode $errorMessage")
            }
        })
    }
}
