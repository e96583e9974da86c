/*
 * Launch screen that starts loading agreement configs in the background. It then either goes
 * straight to the main screen or, on first start, shows a privacy dialog that must be answered.
 * Accepting clears the first-start flag and opens main, while declining finishes the splash.
 * Opening main always waits for the module setting request to return first.
 */
package com.nornelix.daqiandy.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.nornelix.base.ResState
import com.nornelix.daqiandy.config.AppConfig
import com.nornelix.daqiandy.ui.main.MainActivity
import com.nornelix.daqiandy.ui.mine.MineRepository
import com.nornelix.daqiandy.ui.setting.SettingRepository
import com.nornelix.daqiandy.widgets.PrivacyPolicyFragment
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started before any branch, so the agreements are fetched on every launch alongside the
        // rest of the work.
        loadAgreements()
        if (!AppConfig.getFirstStart()) return openMain()
        // After recreation the fragment manager restores the dialog already shown, so it is not
        // added a second time.
        if (savedInstanceState != null) return
        // Not cancelable, so back or an outside tap cannot dismiss it without a choice.
        PrivacyPolicyFragment.newInstance().apply { isCancelable = false }.show(supportFragmentManager, object : PrivacyPolicyFragment.CancelListener {
            override fun cancel() = finish()
        }, object : PrivacyPolicyFragment.ConfirmListener {
            override fun confirm() {
                AppConfig.saveFirstStart(false)
                openMain()
            }
        })
    }
    /** Main, home and film detail read the server's module setting, so it is fetched first. */
    private fun openMain() {
        lifecycleScope.launch {
            // The module setting call is awaited, but its result is not checked here.
            MineRepository().loadModuleSetting()
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            // Finishing keeps the splash out of the back stack.
            finish()
        }
    }
    private fun loadAgreements() = lifecycleScope.launch {
        // Only a Success result is used, and keys other than the three listed are ignored. On
        // error nothing is saved.
        val res = SettingRepository().getConfigList(hashMapOf("group" to "agreement", "page" to "1", "size" to "10"))
        (res as? ResState.Success)?.data?.rows?.forEach {
            when (it.key) {
                "agreementUser" -> AppConfig.saveAgreement(it)
                "agreementPrivacyPolicy" -> AppConfig.saveAgreementPrivacyPolicy(it)
                "agreementLogOff" -> AppConfig.saveAgreementPrivacyLogOff(it)
            }
        }
    }
}
