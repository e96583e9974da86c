/*
 * Runs one-key login. It asks the carrier SDK for a token, then sends the token with device
 * details to the login repository on the IO dispatcher. On success it saves the user, marks the
 * session as logged in and posts the join permission on the login_success bus. A missing token or
 * a failed request opens the login screen with the same join permission instead. One shared
 * instance also exposes a loading flag that is true while the request runs.
 */
package com.nornelix.daqiandy.commonmodel

import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import carrier.OneKeyAuth
import com.nornelix.base.ResState
import com.nornelix.base.utils.DeviceIdUtil
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.requestBody.OneKeyBody
import com.nornelix.daqiandy.ui.login.LoginActivity
import com.nornelix.daqiandy.ui.login.LoginRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginModelModel private constructor() {
    val loadingLiveData = MutableLiveData<Boolean>()
    fun oneKeyLogin(activity: FragmentActivity, joinPermission: Int = 1) {
        OneKeyAuth.getToken(activity)?.let { oneKeyLogin(activity, it, joinPermission) } ?: openLogin(activity, joinPermission)
    }
    fun oneKeyLogin(activity: FragmentActivity, token: String, joinPermission: Int = 1) {
        // The LiveData value is set directly, so this overload must be called on the main thread.
        loadingLiveData.value = true
        activity.lifecycleScope.launch {
            val body = OneKeyBody(token, DeviceIdUtil.getDeviceId(activity), Build.MODEL, activity.packageName, Build.MODEL)
            val res = withContext(Dispatchers.IO) { LoginRepository().oneKeyLogin(body) }
            loadingLiveData.value = false
            // Any result other than Success, including a Success with null data, falls back to the
            // login screen.
            val user = (res as? ResState.Success)?.data ?: return@launch openLogin(activity, joinPermission)
            UserManager.save(user)
            UserManager.setLogin(true)
            LiveDataBus.get().with("login_success", Int::class.java).postValue(joinPermission)
        }
    }
    private fun openLogin(activity: FragmentActivity, joinPermission: Int) =
        activity.startActivity(Intent(activity, LoginActivity::class.java).putExtra(LoginActivity.JOIN_PERMISSION, joinPermission))
    companion object {
        @JvmField
        val instance = LoginModelModel()
    }
}
