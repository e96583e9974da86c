/*
 * The download tab. bindDownloadList wires the list, the edit toggle, clicks and deletes to a
 * DownloadViewModel, so any screen with the same binding can reuse it. Data is reloaded on every
 * resume. Progress from DownloadService reaches the view model through the download_task bus.
 */
package com.nornelix.daqiandy.ui.download

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornelix.base.base.BaseMvvmFragment
import com.nornelix.base.ext.click
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.databinding.ActivityDownloadCacheBinding
import com.nornelix.daqiandy.ext.itemChildClick
import com.nornelix.daqiandy.ext.itemClick
import com.nornelix.daqiandy.room.entity.FilmEntity

class DownloadFragment : BaseMvvmFragment<ActivityDownloadCacheBinding, DownloadViewModel>() {
    override val viewModel: DownloadViewModel by viewModels()

    override fun initData() {
        // Hidden rather than removed, so the title layout keeps its spacing on this tab.
        binding.title.llBack.visibility = View.INVISIBLE
        bindDownloadList(requireActivity(), viewLifecycleOwner, binding, viewModel)
    }

    override fun onResume() {
        super.onResume()
        viewModel.initData(requireActivity())
    }
}

fun bindDownloadList(activity: FragmentActivity, owner: LifecycleOwner, binding: ActivityDownloadCacheBinding, vm: DownloadViewModel) {
    val adapter = DownloadAdapter()
    binding.rlvDownload.layoutManager = LinearLayoutManager(activity)
    binding.rlvDownload.adapter = adapter
    adapter.setEmptyView(R.layout.layout_download_empty)
    binding.title.tvEdit.click { vm.edit() }
    // In edit mode, item taps are ignored and only the delete button acts.
    adapter.itemClick { _, _, position -> if (!adapter.edit) vm.clickItem(activity, position) }
    adapter.itemChildClick { _, _, position -> vm.delete(activity, position) }
    for (data in listOf(vm.downloadLiveData, vm.downloadDiffLiveData, vm.downloadDeleteLiveData)) {
        // Each source replaces the whole list, and each set gets its own copy of the list.
        data.observe(owner) { adapter.setList(ArrayList(it)) }
    }
    // A true value clears the list so that the empty view shows.
    vm.emptyStatLiveData.observe(owner) { if (it) adapter.setList(null) }
    vm.editLiveData.observe(owner) {
        adapter.edit = it
        binding.title.tvEdit.setText(if (it) R.string.download_done else R.string.download_edit)
        // A full rebind, so every row picks up the new delete-button visibility.
        adapter.notifyDataSetChanged()
    }
    LiveDataBus.get().with("download_task", FilmEntity::class.java).observe(owner) { vm.updateView(activity, it) }
}
