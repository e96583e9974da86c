package com.nornelix.daqiandy.ui.personal.setting

import androidx.activity.viewModels
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.base.BaseViewModel
import com.nornelix.base.ext.click
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.databinding.LayoutTitleBinding

class PersonalHomePageSettingActivity : BaseMvvmActivity<LayoutTitleBinding, BaseViewModel>() {
    override val viewModel: BaseViewModel by viewModels()

    override fun initData() {
        binding.tvTitle.text = getString(R.string.personal_setting_title)
        binding.llBack.click { finish() }
    }
}
