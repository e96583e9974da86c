/*
 * Shows a list of users for one uid and tab, loaded through ListViewModel from
 * MineRepository.getFans. Each User becomes a row of nickname and signature in RowAdapter. Tapping
 * a row opens that user's personal home page.
 */
package com.nornelix.daqiandy.ui.fans

import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.bean.User
import com.nornelix.base.ext.click
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.ListViewModel
import com.nornelix.daqiandy.adapter.RowAdapter
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.databinding.ActivityListBinding
import com.nornelix.daqiandy.ui.mine.MineRepository
import com.nornelix.daqiandy.ui.personal.PersonalHomePageActivity

/** Tab 0 lists whom the user follows, tab 1 the fans; type 1 is the signed-in user's own list. */
class FansActivity : BaseMvvmActivity<ActivityListBinding, ListViewModel>() {
    override val viewModel: ListViewModel by viewModels()

    override fun initData() {
        val tab = intent.getIntExtra("tab", 0)
        binding.title.tvTitle.text = getString(if (tab == 1) R.string.fans_title else R.string.attention_title)
        binding.title.llBack.click { finish() }
        val adapter = RowAdapter()
        // Shared by the observer and the click listener, so a tapped index maps to the same User
        // whose row sits at that position.
        var users = listOf<User>()
        binding.rlvList.layoutManager = LinearLayoutManager(this)
        binding.rlvList.adapter = adapter
        adapter.setOnItemClickListener { _, _, i ->
            val uid = users[i].uid
            // Passes 1 when the tapped user is the signed-in user, otherwise 0.
            PersonalHomePageActivity.open(this, if (viewModel.isLogin() && UserManager.current().uid == uid) 1 else 0, uid)
        }
        viewModel.data.observe(this) { l ->
            users = l.filterIsInstance<User>()
            adapter.setList(users.map { it.nickname to it.signature })
        }
        // A missing or non-positive uid extra falls back to the signed-in user, e.g.
        // open(activity, 1, 1) sends uid 0 and loads the current user's list.
        val uid = intent.getLongExtra("uid", 0).takeIf { it > 0 } ?: UserManager.current().uid
        viewModel.load { MineRepository().getFans(uid, tab) }
    }

    companion object {
        fun open(activity: FragmentActivity, tab: Int, type: Int, uid: Long = 0) {
            activity.startActivity(Intent(activity, FansActivity::class.java).putExtra("tab", tab).putExtra("type", type).putExtra("uid", uid))
        }
    }
}
