/*
 * Shows a bottom sheet for picking an episode. Its layout depends on how many episodes there are
 * and whether the show is a variety show. The custom show stores the episodes, the titles and the
 * listener, and initView reads them to choose one of four adapters. Every adapter funnels a tap
 * into the same pick lambda, which reports the episode number and list index to the listener and
 * then dismisses the sheet.
 */
package com.nornelix.daqiandy.ui.filmdetail.frg

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornelix.base.view.BaseBootSheetDialogFragment
import com.nornelix.daqiandy.R
import com.chad.library.adapter.base.entity.node.BaseNode
import com.nornelix.daqiandy.adapter.EpisodeAdapter
import com.nornelix.daqiandy.adapter.FilmDetailSelectAdapter
import com.nornelix.daqiandy.adapter.FilmDetailSelectEpisode2Adapter
import com.nornelix.daqiandy.adapter.SelectFilmAdapter
import com.nornelix.daqiandy.bean.MovieResult
import com.nornelix.daqiandy.bean.provider.EpisodeExpBean
import com.nornelix.daqiandy.bean.provider.ItemNode
import com.nornelix.daqiandy.bean.provider.RootNode
import com.nornelix.daqiandy.databinding.FragmentDetailSelectSheetBinding
import com.nornelix.daqiandy.ext.itemClick
class BottomSelectEpisodesFragment : BaseBootSheetDialogFragment<FragmentDetailSelectSheetBinding>() {
    companion object {
        fun newInstance() = BottomSelectEpisodesFragment()
    }
    /**
     * episode is the display number and position is the index in the list passed to show.
     */
    interface SelectEpisodeListener {
        fun selectEpisode(episode: Int, position: Int)
    }
    private var episodes: MutableList<MovieResult.EpisodeBean> = mutableListOf()
    private var varietyShowType = false
    private var title: String? = null
    private var updateDescription: String? = null
    private var listener: SelectEpisodeListener? = null
    override fun initView() {
        binding.tvTitle.text = title ?: getString(R.string.detail_select_tv)
        binding.tvSubTitle.text = updateDescription.orEmpty()
        // Splits the episodes into blocks of 100; for example, 250 episodes give blocks of 100,
        // 100 and 50.
        val groups = episodes.chunked(100)
        // Uses indexOf, so it finds the first equal element; an episode with a null number is
        // reported as index + 1, so the third entry without a number gives selectEpisode(3, 2).
        val pick = { e: MovieResult.EpisodeBean -> val i = episodes.indexOf(e); listener?.selectEpisode(e.number ?: (i + 1), i); dismiss() }
        // Labels block i by its first and last episode number; block 2 with 50 items reads
        // "201-250".
        fun range(i: Int, g: List<MovieResult.EpisodeBean>) = "${i * 100 + 1}-${i * 100 + g.size}"
        // More than 100 episodes, or any variety show, gets a vertical list; only a plain series
        // of up to 100 episodes uses a 5-column grid.
        binding.rvList.layoutManager = if (groups.size > 1 || varietyShowType) LinearLayoutManager(context) else GridLayoutManager(context, 5)
        // Grouped adapters take pick directly, so their own clicks report episodes. For up to 100
        // episodes, the flat adapter's position indexes episodes directly, because it is built
        // over the same list.
        binding.rvList.adapter = when {
            // For variety shows, each block becomes a RootNode with its range label, holding one
            // ItemNode child per episode.
            groups.size > 1 && varietyShowType -> FilmDetailSelectAdapter(groups.mapIndexed { i, g -> RootNode(range(i, g), g.mapTo(ArrayList<BaseNode>()) { ItemNode(it) }) }.toMutableList<BaseNode>(), pick)
            groups.size > 1 -> FilmDetailSelectEpisode2Adapter(groups.mapIndexed { i, g -> EpisodeExpBean(range(i, g), g) }.toMutableList(), pick)
            else -> (if (varietyShowType) SelectFilmAdapter(episodes) else EpisodeAdapter(episodes)).also { a -> a.itemClick { _, _, position -> pick(episodes[position]) } }
        }
    }
    /**
     * Must be used instead of the inherited show, because initView reads the fields set here; the
     * fragment tag is fixed.
     */
    fun show(
        manager: FragmentManager, episodes: MutableList<MovieResult.EpisodeBean>, varietyShowType: Boolean,
        title: String?, updateDescription: String?, listener: SelectEpisodeListener
    ) {
        this.episodes = episodes
        this.varietyShowType = varietyShowType
        this.title = title
        this.updateDescription = updateDescription
        this.listener = listener
        super.show(manager, "BottomSelectEpisodesFragment")
    }
}
