/*
 * Lists the episode records that getEpisodeAll returns for one movieParentId, reusing the
 * download-cache layout and DownloadAdapter. EpisodeDownloadViewModel owns the rows; this screen
 * observes its item and edit LiveData, forwards row taps and child-view taps (delete) to it by
 * position, and relays FilmEntity updates posted on the LiveDataBus key "download_task". Observers
 * are attached before load is called, so the first emission reaches the adapter.
 */
package com.nornelix.daqiandy.ui.episode

import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.ext.click
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.databinding.ActivityDownloadCacheBinding
import com.nornelix.daqiandy.ext.itemChildClick
import com.nornelix.daqiandy.ext.itemClick
import com.nornelix.daqiandy.room.entity.FilmEntity
import com.nornelix.daqiandy.ui.download.DownloadAdapter

class EpisodeDownloadActivity : BaseMvvmActivity<ActivityDownloadCacheBinding, EpisodeDownloadViewModel>() {
    override val viewModel: EpisodeDownloadViewModel by viewModels()

    companion object {
        fun open(activity: FragmentActivity, movieParentId: String?, title: String?) = activity.startActivity(
            Intent(activity, EpisodeDownloadActivity::class.java).putExtra("movieParentId", movieParentId).putExtra("title", title)
        )
    }

    override fun initData() {
        binding.title.tvTitle.text = intent.getStringExtra("title")
        binding.title.llBack.click { finish() }
        binding.title.tvEdit.click { viewModel.edit() }
        val adapter = DownloadAdapter()
        binding.rlvDownload.layoutManager = LinearLayoutManager(this)
        binding.rlvDownload.adapter = adapter
        adapter.setEmptyView(R.layout.layout_download_empty)
        // Row taps are ignored while editing; otherwise the ViewModel opens playback or toggles
        // the download for that row.
        adapter.itemClick { _, _, position -> if (!adapter.edit) viewModel.clickItem(this, position) }
        adapter.itemChildClick { _, _, position -> viewModel.delete(this, position) }
        viewModel.itemsLiveData.observe(this) {
            // items is updated before setList, so positions reported by clicks index the same list
            // the adapter shows.
            viewModel.items = it
            adapter.setList(it)
        }
        viewModel.editLiveData.observe(this) {
            adapter.edit = it
            binding.title.tvEdit.setText(if (it) R.string.download_done else R.string.download_edit)
            // Toggling edit changes no row data, so every row is rebound to pick up the new
            // adapter.edit flag.
            adapter.notifyDataSetChanged()
        }
        LiveDataBus.get().with("download_task", FilmEntity::class.java).observe(this) { viewModel.update(it) }
        viewModel.load(this, intent.getStringExtra("movieParentId"))
    }
}
