/*
 * Sends login codes and logs in. A send rejected with code 10100 triggers a captcha: the captcha
 * id is fetched, the captcha runs on the main thread, and a validated result resends the code with
 * its token. A successful login stores the user, sets the login flag and posts to loginLiveData.
 */
package com.nornelix.daqiandy.ui.login

import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.daqiandy.config.AppConfig
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.requestBody.CodeBody
import com.nornelix.daqiandy.requestBody.LoginBody
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginViewModel : BaseViewModel() {
    private val repository by lazy { LoginRepository() }
    val codeSentLiveData = MutableLiveData<Boolean>()
    val loginLiveData = MutableLiveData<Boolean>()
    /**
     * validate is empty on the first send, and the captcha callback fills it in on a retry.
     */
    fun sendCode(mobile: String, validate: String = "") {
        launch({
            // On success the send time is saved and the UI is told. Error 10100 starts a captcha
            // instead of a toast, and any other error is toasted.
            when (val res = repository.sendCode(CodeBody(mobile, validate))) {
                is ResState.Success -> {
                    AppConfig.saveSendCodeTime(System.currentTimeMillis())
                    codeSentLiveData.postValue(true)
                }
                is ResState.Error -> if (res.exception.code == 10100) captcha(mobile) else toastStr.postValue(res.exception.msg)
            }
        })
    }
    private fun captcha(mobile: String) = launch({
        // A failed captcha-id request or a null id ends silently with no toast.
        val id = (repository.getCaptchaId() as? ResState.Success)?.data ?: return@launch
        // The captcha is initialised and shown on the main thread.
        withContext(Dispatchers.Main) {
            Captcha.getInstance().init(CaptchaConfiguration.Builder().captchaId(id).listener(object : CaptchaListener {
                override fun onReady() {}
                // Only a non-empty token resends. If the resend again fails with 10100, another
                // captcha starts.
                override fun onValidate(result: String, validate: String, msg: String) { if (validate.isNotEmpty()) sendCode(mobile, validate) }
                override fun onClose(closeType: Captcha.CloseType) {}
                override fun onError(code: Int, msg: String) {}
            }).build(null)).validate()
        }
    })
    fun login(mobile: String, code: String, deviceId: String?) {
        launch({
            // Device name is manufacturer and model joined by a space, and model is also sent
            // alone.
            when (val res = repository.login(LoginBody(mobile, code, deviceId, "${Build.MANUFACTURER} ${Build.MODEL}", Build.MODEL))) {
                is ResState.Success -> res.data?.let {
                    UserManager.save(it)
                    setLogin(true)
                    loginLiveData.postValue(true)
                }
                is ResState.Error -> toastStr.postValue(res.exception.msg)
            }
        })
    }
}
