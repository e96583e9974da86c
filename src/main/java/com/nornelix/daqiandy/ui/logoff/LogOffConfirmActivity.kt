/*
 * Confirms account deletion by showing the user's phone, letting them request a code with a
 * countdown, and submitting the code through LogOffViewModel. It closes when logoffLiveData posts
 * true.
 */
package com.nornelix.daqiandy.ui.logoff

import androidx.activity.viewModels
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.ext.click
import com.nornelix.base.utils.ToastUtil
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.databinding.ActivityLogOffConfirmBinding

class LogOffConfirmActivity : BaseMvvmActivity<ActivityLogOffConfirmBinding, LogOffViewModel>() {
    override val viewModel: LogOffViewModel by viewModels()

    override fun initData() {
        binding.title.tvTitle.text = getString(R.string.logoff_title)
        binding.title.llBack.click { finish() }
        viewModel.phoneNumberLiveData.observe(this) { binding.tvPhone.text = it }
        viewModel.timerData.observe(this) {
            // The code button is enabled only when the timer value is 0 or below. Otherwise it
            // shows the wait text with that value.
            binding.tvGetCode.isEnabled = it <= 0
            binding.tvGetCode.text = if (it > 0) getString(R.string.logoff_code_wait, it) else getString(R.string.logoff_get_code)
        }
        viewModel.logoffLiveData.observe(this) { if (it) finish() }
        // The captcha is prepared and the user loaded before any click can request a code.
        viewModel.initTraditionalCaptcha()
        viewModel.getUser()
        binding.tvGetCode.click { viewModel.getCode(this) }
        binding.tvConfirm.click {
            val code = binding.etCode.text.toString().trim()
            // An empty code shows a toast and sends nothing.
            if (code.isEmpty()) ToastUtil.show(this, getString(R.string.logoff_code_hint)) else viewModel.clickLogOff(code, this)
        }
    }

    override fun onDestroy() {
        // Stops the view model's timer when the screen is destroyed.
        viewModel.stopTimer()
        super.onDestroy()
    }
}
