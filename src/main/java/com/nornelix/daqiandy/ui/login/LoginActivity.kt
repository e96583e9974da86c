/*
 * Phone-and-code login screen that sends a code and logs in through LoginViewModel. On success it
 * posts the JOIN_PERMISSION extra to the "login_success" bus channel and closes.
 */
package com.nornelix.daqiandy.ui.login

import androidx.activity.viewModels
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.ext.click
import com.nornelix.base.utils.DeviceIdUtil
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.databinding.ActivityLoginBinding

class LoginActivity : BaseMvvmActivity<ActivityLoginBinding, LoginViewModel>() {
    override val viewModel: LoginViewModel by viewModels()
    companion object {
        // Intent extra key for an int passed on to login listeners. It defaults to 1 when the
        // caller sets none.
        const val JOIN_PERMISSION = "join_permission"
    }
    override fun initData() {
        binding.tvSendCode.click {
            val mobile = binding.etPhone.text.toString().trim()
            // An empty phone shows the hint as the field's error and sends nothing.
            if (mobile.isEmpty()) binding.etPhone.error = getString(R.string.login_phone_hint) else viewModel.sendCode(mobile)
        }
        // Fields are sent unchecked, and the view model toasts the server's error message.
        binding.tvLogin.click {
            viewModel.login(
                binding.etPhone.text.toString().trim(), binding.etCode.text.toString().trim(), DeviceIdUtil.getDeviceId(this)
            )
        }
        viewModel.codeSentLiveData.observe(this) { binding.tvSendCode.setText(R.string.login_code_sent) }
        viewModel.loginLiveData.observe(this) {
            // Fires for any value posted to loginLiveData, which LoginViewModel posts only after
            // saving the user.
            LiveDataBus.get().with("login_success", Int::class.java).postValue(intent.getIntExtra(JOIN_PERMISSION, 1))
            finish()
        }
    }
}
