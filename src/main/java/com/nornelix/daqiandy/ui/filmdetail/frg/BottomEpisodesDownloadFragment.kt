/*
 * Shows a bottom sheet where the user picks a resolution and then taps episodes to download them.
 * show() stores the episodes, listener, layout mode and title before the sheet opens, and
 * initView() builds the lists from those fields. Lists of 100 or more episodes are split into
 * chunks, with a row of range tabs to switch between them. Each episode tap goes to the listener,
 * and two LiveDataBus channels report back to refresh item states. onCreateDialog() pins a
 * download-cache button to the sheet's bottom and keeps that button and the sheet container for
 * the listener.
 */
package com.nornelix.daqiandy.ui.filmdetail.frg

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nornelix.base.ext.click
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.base.utils.DensityUtil
import com.nornelix.base.utils.LogUtil
import com.nornelix.base.view.BaseBootSheetDialogFragment
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.BottomEpisodesAdapter
import com.nornelix.daqiandy.adapter.BottomEpisodesNumAdapter
import com.nornelix.daqiandy.adapter.BottomEpisodesTitleAdapter
import com.nornelix.daqiandy.adapter.BottomVarietyShowAdapter
import com.nornelix.daqiandy.bean.MovieResult
import com.nornelix.daqiandy.databinding.FragmentBottomEpisodesDownloadBinding
import com.nornelix.daqiandy.ext.itemClick
import com.nornelix.daqiandy.room.entity.FilmEntity
import com.nornelix.daqiandy.ui.downloadcache.DownloadCacheActivity
import com.nornelix.daqiandy.utils.ListUtil
import com.nornelix.daqiandy.widgets.recycleviewdivide.GridSpacingItemDecoration

class BottomEpisodesDownloadFragment : BaseBootSheetDialogFragment<FragmentBottomEpisodesDownloadBinding>() {
    lateinit var selectClick: BottomEpisodesDownloadListener
    lateinit var episode: MutableList<MovieResult.EpisodeBean>
    /**
     * Episode chunks, set only when initView() sees 100 or more episodes; initNumView() is the
     * only other reader.
     */
    private lateinit var averageAssignList: List<MutableList<MovieResult.EpisodeBean>>
    /**
     * One range label per chunk, in the same order as averageAssignList.
     */
    private val numList: MutableList<String> = mutableListOf()
    /**
     * Resolution entry sent with every download request; it starts as the first resolution and
     * changes on each resolution tap.
     */
    lateinit var videoBean: MovieResult.VideoBean
    lateinit var bottomEpisodesAdapter: BottomEpisodesAdapter
    lateinit var bottomVarietyShowAdapter: BottomVarietyShowAdapter
    /**
     * Picks which adapter gets created: true gives bottomVarietyShowAdapter, false gives
     * bottomEpisodesAdapter. The other adapter stays uninitialized, so every use of an adapter
     * first checks this flag.
     */
    var varietyShowType: Boolean = true
    lateinit var title: String
    /**
     * Assigned in the dialog's show listener, not in initView(), and passed unchanged to the
     * listener on each tap.
     */
    lateinit var containerLayout: FrameLayout
    lateinit  var bottomView: ImageView
    companion object {
        @JvmStatic
        fun newInstance(): BottomEpisodesDownloadFragment {
            return BottomEpisodesDownloadFragment()
        }
    }

    override fun initView() {
        // A sheet that the system recreates without show() has no episodes, so it closes.
        if (!::episode.isInitialized) return dismissAllowingStateLoss()
        // The resolution row comes only from the first episode's videos, and the chosen entry is
        // sent with whichever episode is tapped.
        val videos = episode[0].videos as MutableList<MovieResult.VideoBean>

        videoBean = videos[0]
        // For example, 250 episodes split into chunks of 100, 100 and 50 produce the labels
        // "1-100", "101-200" and "201-250".
        if (episode.size >= 100) {
            averageAssignList = ListUtil.averageAssignFixLength(episode, 100)
            val size = averageAssignList.size
            for (i in 0 until size) {
                numList.add("${i * 100 + 1}-${i * 100 + averageAssignList[i].size}")
            }
            // From here on, episode holds only the visible chunk, so selectPosition and both bus
            // observers index into that chunk.
            episode = averageAssignList[0]
            initNumView()
        } else {
            // Below 100 episodes there are no chunks, and averageAssignList stays uninitialized.
            binding.rlvNum.visibility = View.GONE
        }
        val adapter = BottomEpisodesTitleAdapter(videos)
        binding.rlvResolution.adapter = adapter
        val manager = LinearLayoutManager(activity)
        manager.orientation = RecyclerView.HORIZONTAL
        binding.rlvResolution.layoutManager = manager
        // 分辨率
        adapter. itemClick { _, _, position ->
            videoBean = videos[position]
            adapter.setSelectPostion(position)
        }
        // 章节
        if (varietyShowType) {
            bottomVarietyShowAdapter = BottomVarietyShowAdapter(title, episode)
            binding.rlvEpisodes.adapter = bottomVarietyShowAdapter
            binding.rlvEpisodes.layoutManager = LinearLayoutManager(activity)
            bottomVarietyShowAdapter.itemClick { adapter, view, position ->
                selectPosition = position
                val avatar = view.findViewById<ImageView>(R.id.img_download_dinish)
                selectClick.download(videoBean, episode[selectPosition], containerLayout, avatar, bottomView)
            }
        } else {
            bottomEpisodesAdapter = BottomEpisodesAdapter(episode)
            binding.rlvEpisodes.adapter = bottomEpisodesAdapter
            // Six columns, matching the span count given to GridSpacingItemDecoration below.
            val manager = GridLayoutManager(activity, 6)
            binding.rlvEpisodes.layoutManager = manager
            // dp values are converted to pixels because the decoration works in pixels.
            val horizontalSpacing = DensityUtil.dp2px(context, 8F)
            val verticalSpacing = DensityUtil.dp2px(context, 20F)
            val includeEdge = false
            binding.rlvEpisodes.addItemDecoration(
                GridSpacingItemDecoration(
                    6,
                    horizontalSpacing,
                    verticalSpacing,
                    includeEdge
                )
            )
            bottomEpisodesAdapter.itemClick { adapter, view, position ->
                selectPosition = position
                val avatar = view.findViewById<ImageView>(R.id.img_download_dinish)
                selectClick.download(videoBean, episode[selectPosition], containerLayout, avatar, bottomView)
            }
        }
        // Observed with the fragment as lifecycle owner. State 0 marks just the selected row as 2.
        // State 1 first resets every row in the chunk to 0, so the selected row is the only one
        // left at 2.
        LiveDataBus.get().with("download_view_state", Int::class.java)
            .observe(this){ state ->
                if (state == 0) {
                    episode[selectPosition].state = 2
                    if (varietyShowType) {
                        bottomVarietyShowAdapter.notifyItemChanged(selectPosition)
                    } else {
                        bottomEpisodesAdapter.notifyItemChanged(selectPosition)
                    }
                } else if (state == 1) {
                    for (video in episode) {
                        video.state = 0
                    }
                    episode[selectPosition].state = 2
                    if (varietyShowType) {
                        bottomVarietyShowAdapter.notifyDataSetChanged()
                    } else {
                        bottomEpisodesAdapter.notifyDataSetChanged()
                    }
                }
            }
        // Matches rows by comparing the episode id as a string with episodeId. Only tasks with
        // state 0 set a row to 3, and episodes outside the visible chunk are not searched.
        LiveDataBus.get().with("download_task", FilmEntity::class.java)
            .observe(this) { mData ->
                val size = episode.size
                if (size > 0) {
                    for (i in 0 until size) {
                        if (episode[i].id.toString() == mData.episodeId) {
                            if (mData.state == 0) {
                                episode[i].state = 3
                                if (varietyShowType) {
                                    bottomVarietyShowAdapter.notifyItemChanged(i)
                                } else {
                                    bottomEpisodesAdapter.notifyItemChanged(i)
                                }
                            }
                        }
                    }
                }
            }
    }

    private fun initNumView() {
        val numAdapter = BottomEpisodesNumAdapter(numList)
        binding.rlvNum.adapter = numAdapter
        val manager = LinearLayoutManager(activity)
        manager.orientation = RecyclerView.HORIZONTAL
        binding.rlvNum.layoutManager = manager
        // A range tab swaps episode to that chunk; selectPosition keeps its old value.
        numAdapter.itemClick { adapter, view, position ->
            episode = averageAssignList[position]
            numAdapter.setSelectPostion(position)
            // The variety adapter only gets the new list. The grid adapter also receives the chunk
            // index through setPosition before the full refresh.
            if (varietyShowType) return@itemClick bottomVarietyShowAdapter.setNewInstance(episode)
            bottomEpisodesAdapter.setPosition(position)
            bottomEpisodesAdapter.setNewInstance(episode)
            bottomEpisodesAdapter.notifyDataSetChanged()
        }
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog{
        // The cast relies on the base dialog fragment creating a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Runs on show because the material coordinator and container views are looked up on the
        // shown dialog.
        dialog.setOnShowListener {
            (it as BottomSheetDialog).apply {
                //获取BottomSheet对话框的CoordinatorLayout视图
                val coordinatorLayout = findViewById<CoordinatorLayout>(com.google.android.material.R.id.coordinator)
                // 获取 container 布局
                containerLayout = findViewById<FrameLayout>(com.google.android.material.R.id.container)!!

                // 获取自定义布局并设置到 container 中
                val newView = dialog.layoutInflater.inflate(R.layout.layout_download_btn, null)

                // 获取自定义布局中的 ImageView
                val imageView = newView.findViewById<ImageView>(R.id.img_download)
                bottomView = imageView

                // 设置 newView 的 LayoutParams 为 MATCH_PARENT
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.BOTTOM // 设置居底部
                }
                newView.layoutParams = layoutParams

                // Gravity.BOTTOM pins the button to the bottom of the container.
                containerLayout.addView(newView)
                // Posted so the view is attached first. Measuring with UNSPECIFIED specs gives its
                // natural height, which becomes the coordinator's bottom margin, so the sheet
                // content ends above the button rather than under it.
                newView.post {
                    //动态设置coordinatorLayout 的 MarginBottom
                    val marginLayoutParams = coordinatorLayout!!.layoutParams as ViewGroup.MarginLayoutParams
                    newView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    marginLayoutParams.bottomMargin = newView.measuredHeight
                    containerLayout.requestLayout()
                }
                // Opens the download cache screen only while an activity is attached, then closes
                // the sheet either way.
                newView.click {
                    LogUtil.e("buttons.click")
                    activity?.let {
                        DownloadCacheActivity.open(it)
                    }
                    this@BottomEpisodesDownloadFragment.dismiss()
                }
            }
        }
        return dialog
    }
    /**
     * Fields are set before super.show() so initView() finds them. Showing the fragment any other
     * way leaves episode unset, and initView() then dismisses the sheet.
     */
    fun show(manager: FragmentManager, episode: MutableList<MovieResult.EpisodeBean>, varietyShowType: Boolean, title: String?,  selectClick: BottomEpisodesDownloadListener) {
        this.episode = episode
        this.selectClick = selectClick
        this.varietyShowType = varietyShowType
        this.title = title.toString()
        super.show(manager, "BottomFilmDownloadFragment")
    }
    /**
     * Receives the chosen resolution and episode along with the tapped row's finish icon, the
     * sheet container and the bottom button.
     */
    interface BottomEpisodesDownloadListener {
        fun download(
            videoBean: MovieResult.VideoBean,
            episodeBean: MovieResult.EpisodeBean,
            containerLayout: FrameLayout,
            avatar: ImageView,
            bottomView: ImageView
        )
    }

    /**
     * Stays -1 until the first episode tap; after that it is a row index in the visible chunk.
     */
    private var selectPosition = -1

}
