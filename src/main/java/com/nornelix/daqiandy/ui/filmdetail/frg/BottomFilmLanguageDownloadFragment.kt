/*
 * Shows a bottom sheet with a horizontal resolution picker and a list of all episodes passed to
 * show(). Tapping an episode sends the chosen resolution's video and that episode to the caller's
 * listener, together with the row's download icon, the sheet container and the header download
 * image. show() must set the episodes and listener before the content is built. Rows then follow
 * two LiveDataBus channels, and the footer opens DownloadCacheActivity and closes the sheet.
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
import com.nornelix.daqiandy.adapter.BottomEpisodesTitleAdapter
import com.nornelix.daqiandy.adapter.BottomFilmLanguageDownloadAdapter
import com.nornelix.daqiandy.bean.MovieResult.EpisodeBean
import com.nornelix.daqiandy.bean.MovieResult.VideoBean
import com.nornelix.daqiandy.databinding.FragmentBottomFilmLaunageDownloadBinding
import com.nornelix.daqiandy.ext.itemClick
import com.nornelix.daqiandy.room.entity.FilmEntity
import com.nornelix.daqiandy.ui.downloadcache.DownloadCacheActivity

class BottomFilmLanguageDownloadFragment:
    BaseBootSheetDialogFragment<FragmentBottomFilmLaunageDownloadBinding>() {
    var containerLayout: FrameLayout? = null
    private var selectPosition = -1

    companion object {
        @JvmStatic
        fun newInstance(): BottomFilmLanguageDownloadFragment {
            return BottomFilmLanguageDownloadFragment()
        }
    }

    override fun initView() {
        // A sheet that the system recreates without show() has no episodes, so it closes.
        if (!::episode.isInitialized) return dismissAllowingStateLoss()
        // The resolution choices come from the first episode only, and videoBean starts as the
        // first of them, so a download tap made before any resolution tap uses videoList[0].
        val videoList = episode[0].videos as MutableList<VideoBean>
        videoBean = videoList[0]
        val adapter = BottomEpisodesTitleAdapter(videoList)
        binding.rlvResolution.adapter = adapter
        binding.rlvResolution.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // A tap replaces the video handed to later downloads and moves the adapter's highlight to
        // that position.
        adapter.itemClick { _, view, position ->
            videoBean = videoList[position]
            adapter.setSelectPostion(position)
        }

        val downloadAdapter = BottomFilmLanguageDownloadAdapter(episode)
        binding.rlvDownload.adapter = downloadAdapter
        binding.rlvDownload.layoutManager = LinearLayoutManager(activity)

        // Rows here are episodes, so selectPosition indexes episode, not videoList.
        downloadAdapter.itemClick { adapter, view, position ->
            selectPosition = position
            val downView = view.findViewById<ImageView>(R.id.img_down)
            val episodeBean = episode[position]
            selectClick?.download(videoBean, episodeBean, containerLayout, downView,
                binding.imgDownload)
        }
        binding.llDownload.click {
            activity?.let { DownloadCacheActivity.open(it) }
            this.dismiss()
        }

        // Updates the state of the selected episode when the download view state changes
        LiveDataBus.get().with("download_view_state", Int::class.java).observe(this) { state ->
            when (state) {
                // State 0 sets only the last tapped episode to 2 and redraws that row.
                0 -> {
                    episode[selectPosition].state = 2
                    downloadAdapter.notifyItemChanged(selectPosition)
                }

                1 -> {
                    // Resets every episode to 0 and marks the selected one, then redraws every row.
                    episode.forEach {
                        it.state = 0
                    }
                    episode[selectPosition].state = 2
                    downloadAdapter.notifyDataSetChanged()
                }
            }
        }

        // Matches by episode id alone, with no resolution check: each episode whose id text equals
        // episodeId is set to 3 when the task state is 0. For example, if the third episode's id
        // matches, only row index 2 is redrawn.
        LiveDataBus.get().with("download_task", FilmEntity::class.java)
            .observe(this) { filmEntity ->
                val size = episode.size
                for (index in 0 until size) {
                    if (episode[index].id.toString() == filmEntity.episodeId) {
                        if (filmEntity.state == 0) {
                            episode[index].state = 3
                            downloadAdapter.notifyItemChanged(index)
                        }
                    }
                }
            }
    }

    lateinit var episode: List<EpisodeBean>
    /**
     * The video sent with every download tap; it is set in initView and changed by the resolution
     * list.
     */
    lateinit var videoBean: VideoBean
    lateinit var selectClick: BottomFilmDownloadListener

    /**
     * Implemented by the caller; it gets the selected video, the tapped episode, the sheet
     * container (null until the dialog has shown), the row's img_down view and the sheet's
     * imgDownload view.
     */
    interface BottomFilmDownloadListener {
        fun download(
            videoBean: VideoBean,
            episodeBean: EpisodeBean,
            containerLayout: FrameLayout?,
            avatar: ImageView,
            imgDownload: ImageView,
        )
    }


    /**
     * Captures the sheet's container FrameLayout when the dialog is shown; containerLayout stays
     * null before that.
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
     * Sets the episodes and listener before super.show, since initView reads them when the content
     * is built.
     */
    fun show(
        manager: FragmentManager,
        episode: List<EpisodeBean>,
        selectClick: BottomFilmDownloadListener
    ) {
        this.episode = episode
        this.selectClick = selectClick
        super.show(manager, "BottomFilmLanguageDownloadFragment")
    }
}
