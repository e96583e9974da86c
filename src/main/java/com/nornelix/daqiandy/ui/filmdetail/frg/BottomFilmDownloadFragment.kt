/*
 * Shows a bottom sheet listing the videos of the first episode passed to show(), and forwards a
 * tapped row to the caller's listener. show() must store the episodes and listener before the
 * fragment builds its content, because initData reads both. Row states then follow two LiveDataBus
 * channels: "download_view_state" updates the row last tapped, and "download_task" marks rows
 * whose resolution matches a reported task. The footer row opens DownloadCacheActivity and closes
 * the sheet.
 */
package com.nornelix.daqiandy.ui.filmdetail.frg

import android.app.Dialog
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nornelix.base.ext.click
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.base.view.BaseBootSheetDialogFragment
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.BottomFilmDownloadAdapter
import com.nornelix.daqiandy.bean.MovieResult.EpisodeBean
import com.nornelix.daqiandy.bean.MovieResult.VideoBean
import com.nornelix.daqiandy.databinding.FragmentBottomFilmDownloadBinding
import com.nornelix.daqiandy.ext.itemClick
import com.nornelix.daqiandy.room.entity.FilmEntity
import com.nornelix.daqiandy.ui.downloadcache.DownloadCacheActivity

class BottomFilmDownloadFragment:
    BaseBootSheetDialogFragment<FragmentBottomFilmDownloadBinding>() {
    var containerLayout: FrameLayout? = null
    /**
     * Index of the row tapped last in videoBeanList; it stays -1 until the first tap, and both
     * "download_view_state" branches index with it.
     */
    private var selectPosition = -1

    companion object {
        @JvmStatic
        fun newInstance(): BottomFilmDownloadFragment {
            return BottomFilmDownloadFragment()
        }
    }

    override fun initData() {
        // A sheet that the system recreates without show() has no episodes, so it closes.
        if (!::episode.isInitialized) return dismissAllowingStateLoss()
        // Rows are the first episode's own video objects, so the state changes below are made on
        // the caller's beans, and the adapter redraws from them.
        val videoBeanList = episode[0].videos as MutableList<VideoBean>
        val downloadAdapter = BottomFilmDownloadAdapter(videoBeanList)
        binding.rlvDownload.adapter = downloadAdapter
        binding.rlvDownload.layoutManager = LinearLayoutManager(activity)

        // Records the tapped index before calling the listener, so a later "download_view_state"
        // event updates that same row.
        downloadAdapter.itemClick { adapter, view, position ->
            selectPosition = position
            val downView = view.findViewById<ImageView>(R.id.img_down)
            val videoBean = videoBeanList[position]
            selectClick?.download(videoBean, containerLayout, downView, binding.imgDownload)
        }

        binding.llDownload.click {
            activity?.let { DownloadCacheActivity.open(it) }
            this.dismiss()
        }

        // Updates the state of the selected item when the download view state changes
        LiveDataBus.get().with("download_view_state", Int::class.java).observe(this) { state ->
            when (state) {
                // State 0 sets only the tapped row to 2 and redraws just that row.
                0 -> {
                    videoBeanList[selectPosition].state = 2
                    downloadAdapter.notifyItemChanged(selectPosition)
                }

                1 -> {
                    // Every row is reset to 0 and the selected one marked, so every row is redrawn.
                    videoBeanList.forEach {
                        it.state = 0
                    }
                    videoBeanList[selectPosition].state = 2
                    downloadAdapter.notifyDataSetChanged()
                }
            }
        }

        LiveDataBus.get().with("download_task", FilmEntity::class.java)
            .observe(this) { filmEntity ->
                if (episode[0].id.toString() == filmEntity.episodeId) {
                    if (filmEntity.state == 0) {
                        val size = videoBeanList.size
                        // Each video whose resolution equals the task's is set to 3, and each
                        // match is redrawn separately; a task whose state is not 0 changes
                        // nothing.
                        for (index in 0 until size) {
                            if (videoBeanList[index].resolution == filmEntity.resolution) {
                                videoBeanList[index].state = 3
                                downloadAdapter.notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
    }

    lateinit var episode: List<EpisodeBean>
    lateinit var selectClick: BottomFilmDownloadListener

    interface BottomFilmDownloadListener {
        fun download(
            videoBean: VideoBean,
            containerLayout: FrameLayout?,
            avatar: ImageView,
            imgDownload: ImageView
        )
    }

    /**
     * The show listener captures the sheet's container FrameLayout, so containerLayout stays null
     * until the dialog is on screen.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { shownDialog ->
            val d = shownDialog as BottomSheetDialog
            containerLayout = d.findViewById<FrameLayout>(R.id.container)
        }
        return dialog
    }

    /**
     * Sets the episodes and listener before super.show, since the fragment reads them only when it
     * builds its content.
     */
    fun show(
        manager: FragmentManager,
        episode: List<EpisodeBean>,
        selectClick: BottomFilmDownloadListener
    ) {
        this.episode = episode
        this.selectClick = selectClick
        super.show(manager, "BottomFilmDownloadFragment")
    }
}
