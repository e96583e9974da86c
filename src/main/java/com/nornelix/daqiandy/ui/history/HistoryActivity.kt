/*
 * Shows the user's watch history and reopens a film at the saved episode and position when tapped.
 * The shared ListViewModel runs the loader lambda given to it and publishes the results. The
 * activity keeps only the watch-history items from them.
 */
package com.nornelix.daqiandy.ui.history

import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.ext.click
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.ListViewModel
import com.nornelix.daqiandy.adapter.MineHistoryAdapter
import com.nornelix.daqiandy.bean.WatchHistoryBean
import com.nornelix.daqiandy.databinding.ActivityListBinding
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
import com.nornelix.daqiandy.ui.mine.MineRepository

class HistoryActivity : BaseMvvmActivity<ActivityListBinding, ListViewModel>() {
    override val viewModel: ListViewModel by viewModels()
    override fun initData() {
        binding.title.tvTitle.setText(R.string.mine_history)
        binding.title.llBack.click { finish() }
        val adapter = MineHistoryAdapter(ArrayList())
        binding.rlvList.layoutManager = LinearLayoutManager(this)
        binding.rlvList.adapter = adapter
        adapter.setOnItemClickListener { _, _, i ->
            val h = adapter.getItem(i)
            // A missing episodeId or position is passed as 0.
            FilmDetailActivity.open(this, h.movieId, false, h.episodeId ?: 0, h.position ?: 0)
        }
        // The shared view model's list may hold other types, so only WatchHistoryBean items reach
        // the adapter.
        viewModel.data.observe(this) { adapter.setList(it.filterIsInstance<WatchHistoryBean>()) }
        // The lambda creates a new MineRepository for each load.
        viewModel.load { MineRepository().getWatchHistory() }
    }
    companion object {
        /**
         * Opens the screen with a plain intent and no extras.
         */
        fun open(activity: FragmentActivity) = activity.startActivity(Intent(activity, HistoryActivity::class.java))
    }
}
