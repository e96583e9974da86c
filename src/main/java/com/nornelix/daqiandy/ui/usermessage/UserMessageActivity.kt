/*
 * Read-only screen listing the current user's nickname and phone number as two label-value rows,
 * taken from UserManager once when the screen opens.
 */
package com.nornelix.daqiandy.ui.usermessage

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.ext.click
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.ListViewModel
import com.nornelix.daqiandy.adapter.RowAdapter
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.databinding.ActivityListBinding

class UserMessageActivity : BaseMvvmActivity<ActivityListBinding, ListViewModel>() {
    override val viewModel: ListViewModel by viewModels()
    override fun initData() {
        binding.title.tvTitle.setText(R.string.mine_personal)
        binding.title.llBack.click { finish() }
        val user = UserManager.current()
        binding.rlvList.layoutManager = LinearLayoutManager(this)
        // RowAdapter rows are label-value pairs, the same shape SettingActivity fills with null
        // values.
        binding.rlvList.adapter = RowAdapter().apply { setList(listOf(getString(R.string.user_nickname) to user.nickname, getString(R.string.user_phone) to user.mobile)) }
    }
}
