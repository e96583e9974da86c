/*
 * Settings list built in two parts: agreement pages fetched from the server, followed by fixed
 * account rows. Which account rows appear depends on login state when the screen opens. A tap
 * below the number of agreement rows opens that page in a web view. Any later position is mapped
 * back into the account list to toggle teenager mode, open devices or log-off, or log out. configs
 * is shared by the observer and the click listener so both agree on where the account rows begin.
 */
package com.nornelix.daqiandy.ui.setting

import android.content.Intent
import android.text.InputType
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.config.TeenagerUtil
import com.nornelix.base.ext.click
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.base.utils.ToastUtil
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.ListViewModel
import com.nornelix.daqiandy.adapter.RowAdapter
import com.nornelix.daqiandy.alibaba.PushUtil
import com.nornelix.daqiandy.bean.ConfigItem
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.databinding.ActivityListBinding
import com.nornelix.daqiandy.ui.device.DeviceActivity
import com.nornelix.daqiandy.ui.logoff.LogOffConfirmActivity
import com.nornelix.daqiandy.ui.web.WebViewActivity
import com.umeng.analytics.MobclickAgent

class SettingActivity : BaseMvvmActivity<ActivityListBinding, ListViewModel>() {
    override val viewModel: ListViewModel by viewModels()
    override fun initData() {
        binding.title.tvTitle.setText(R.string.mine_setting)
        binding.title.llBack.click { finish() }
        val adapter = RowAdapter()
        binding.rlvList.layoutManager = LinearLayoutManager(this)
        binding.rlvList.adapter = adapter
        // Logged out, only teenager mode is listed; logged in, device, log-off and logout follow
        // it. The list is fixed once the screen opens.
        val account = listOf(R.string.teenager_mode) + if (viewModel.isLogin()) listOf(R.string.device_title, R.string.logoff_title, R.string.setting_logout) else emptyList()
        // Replaced on each data update and read by the click listener to offset account positions.
        var configs = listOf<ConfigItem>()
        viewModel.data.observe(this) { l ->
            configs = l.filterIsInstance<ConfigItem>()
            // Each row is a title with a null value, and entries that are not ConfigItem are
            // dropped.
            adapter.setList(configs.map { title(it.key) to null } + account.map { getString(it) to null })
        }
        adapter.setOnItemClickListener { _, _, i ->
            if (i < configs.size) return@setOnItemClickListener WebViewActivity.open(this, configs[i].value, title(configs[i].key))
            // Example: with 3 agreement rows and a logged-in user, position 4 gives account[1],
            // the device screen.
            when (account[i - configs.size]) {
                R.string.teenager_mode -> teenagerMode()
                R.string.device_title -> startActivity(Intent(this, DeviceActivity::class.java))
                R.string.logoff_title -> startActivity(Intent(this, LogOffConfirmActivity::class.java))
                else -> logout()
            }
        }
        // Asks for up to 20 items in the agreement group; the result arrives through
        // viewModel.data.
        viewModel.load { SettingRepository().getConfigList(hashMapOf("group" to "agreement", "page" to "1", "size" to "20")) }
    }
    /**
     * Maps the three known agreement keys to local strings. Any other key, including null, is
     * shown as it is.
     */
    private fun title(key: String?) = when (key) {
        "agreementUser" -> getString(R.string.agreement_user)
        "agreementPrivacyPolicy" -> getString(R.string.agreement_privacy_policy)
        "agreementLogOff" -> getString(R.string.agreement_log_off)
        else -> key
    }

    /** One password field: it turns teenager mode on, or off when it matches the stored one. */
    private fun teenagerMode() {
        // Teenager mode counts as on while a non-empty password is stored.
        val on = !TeenagerUtil.getPwd().isNullOrEmpty()
        // Numeric input with password masking.
        val input = EditText(this).apply { inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD }
        AlertDialog.Builder(this).setTitle(if (on) R.string.teenager_off else R.string.teenager_on).setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val pwd = input.text.toString()
                when {
                    // An empty entry shows a toast and changes nothing, in either mode.
                    pwd.isEmpty() -> ToastUtil.show(this, getString(R.string.teenager_pwd_empty))
                    !on -> {
                        // When the mode is off, the typed value becomes the password and
                        // set_teenager_pwd is sent on the bus.
                        TeenagerUtil.setPwd(pwd)
                        LiveDataBus.get().with("set_teenager_pwd", Boolean::class.java).value = true
                    }
                    // When the mode is on, only an exact match clears the password and sends
                    // teenager_pwd_success. Any other entry shows the wrong-password toast.
                    pwd == TeenagerUtil.getPwd() -> {
                        TeenagerUtil.setPwd(null)
                        LiveDataBus.get().with("teenager_pwd_success", Boolean::class.java).value = true
                    }
                    else -> ToastUtil.show(this, getString(R.string.teenager_pwd_wrong))
                }
            }.show()
    }

    private fun logout() {
        MobclickAgent.onProfileSignOff()
        // The uid is read here, before UserManager.clear runs, so the push account unbound is the
        // one being logged out.
        PushUtil.unbindingAccount(UserManager.current().uid.toString())
        viewModel.setLogin(false)
        UserManager.clear()
        // Posts "1" under the "logout" key of the bus so observers of that key can react.
        LiveDataBus.get().with("logout", String::class.java).postValue("1")
        finish()
    }
}
