/*
 * Startup work for the main screen: it syncs time with the server and checks for a newer app
 * version.
 */
package com.nornelix.daqiandy.ui.main

import android.app.Activity
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.MutableLiveData
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.base.http.RetrofitClient
import com.nornelix.daqiandy.bean.VersionBean

class MainViewModel : BaseViewModel() {
    private val repository by lazy { MainRepository() }
    val versionLiveData = MutableLiveData<VersionBean>()
    fun initData(activity: Activity) {
        // Runs as its own launch, so the version check does not wait on it.
        launch({ RetrofitClient.syncTime() }, isShowDialog = false)
        // Uses the long version code, so it is comparable with the server's versionCode.
        val current = PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo(activity.packageName, 0))
        launch({
            val res = repository.getVersion(current)
            // Posts only when the server's versionCode is strictly greater. With 120 installed,
            // 121 posts and 120 does not. Errors and null data post nothing.
            if (res is ResState.Success) res.data?.takeIf { it.versionCode > current }?.let { versionLiveData.postValue(it) }
        }, isShowDialog = false)
    }
}
