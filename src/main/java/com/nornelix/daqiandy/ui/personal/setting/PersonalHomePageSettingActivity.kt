/*
 * Settings screen with three switches that show and change the personal page video options kept in
 * PersonalVideoConfig, where 1 means on and any other stored value shows as off.
 */
package com.nornelix.daqiandy.ui.personal.setting

import androidx.activity.viewModels
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.base.BaseViewModel
import com.nornelix.base.ext.click
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.config.PersonalVideoConfig
import com.nornelix.daqiandy.databinding.ActivityPersonalHomePageSettingBinding

class PersonalHomePageSettingActivity : BaseMvvmActivity<ActivityPersonalHomePageSettingBinding, BaseViewModel>() {
    override val viewModel: BaseViewModel by viewModels()

    override fun initData() {
        binding.title.tvTitle.text = getString(R.string.personal_setting_title)
        binding.title.llBack.click { finish() }
        // Initial states are set before the listeners are attached, so loading them does not write
        // the values back.
        binding.swVideo.isChecked = PersonalVideoConfig.getVideo() == 1
        binding.swLike.isChecked = PersonalVideoConfig.getVideoLike() == 1
        binding.swLooked.isChecked = PersonalVideoConfig.getVideoLooked() == 1
        // Each toggle is saved at once as 1 or 0, with no save button and no request.
        binding.swVideo.setOnCheckedChangeListener { _, on -> PersonalVideoConfig.setVideo(if (on) 1 else 0) }
        binding.swLike.setOnCheckedChangeListener { _, on -> PersonalVideoConfig.setVideoLike(if (on) 1 else 0) }
        binding.swLooked.setOnCheckedChangeListener { _, on -> PersonalVideoConfig.setVideoLooked(if (on) 1 else 0) }
    }
}
