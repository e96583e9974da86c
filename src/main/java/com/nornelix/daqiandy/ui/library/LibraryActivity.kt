/*
 * Hosts a PersonalHomeFragment for the current user's uid in fl_content under a title bar with a
 * back button. Subclasses can reuse it by overriding type and titleRes.
 */
package com.nornelix.daqiandy.ui.library

import androidx.activity.viewModels
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.ext.click
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.ListViewModel
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.databinding.ActivityFragmentBinding
import com.nornelix.daqiandy.ui.personal.fragment.PersonalHomeFragment

/** The signed-in user's list of one [type], shown by the personal home page's list fragment. */
open class LibraryActivity : BaseMvvmActivity<ActivityFragmentBinding, ListViewModel>() {
    override val viewModel: ListViewModel by viewModels()
    /**
     * Open so subclasses can show another list type. It is read in initData, after construction.
     */
    open val type = PersonalHomeFragment.TYPE.LIB
    open val titleRes = R.string.mine_video

    override fun initData() {
        binding.title.tvTitle.setText(titleRes)
        binding.title.llBack.click { finish() }
        // The fragment is added only when none is present, so after recreation the restored
        // fragment is kept rather than doubled.
        if (supportFragmentManager.findFragmentById(R.id.fl_content) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_content, PersonalHomeFragment.newInstance(type, UserManager.current().uid)).commit()
        }
    }
}
