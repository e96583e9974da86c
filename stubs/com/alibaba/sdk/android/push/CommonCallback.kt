// Stand-in for the Alibaba cloud push SDK (not served): the result callback of push calls.
package com.alibaba.sdk.android.push

interface CommonCallback {
    fun onSuccess(response: String?)
    fun onFailed(errorCode: String?, errorMessage: String?)
}
