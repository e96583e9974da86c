/*
 * Shows a film's highlight clips as a list of playable items built from titbits passed in the
 * arguments. The list appears at once with titles and posters. A coroutine then fetches each
 * clip's play URL in turn, caches it in urls and rebinds that row, so convert can set up the
 * player. Playback of a highlight is paused when the fragment pauses.
 */
package com.nornelix.daqiandy.ui.filmdetail.frg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.ext.loadCommonNet
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.MovieResult
import com.nornelix.daqiandy.databinding.FragmentDetailNavListBinding
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailViewModel
import com.nornelix.daqiandy.widgets.player.HighlightPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
class DetailNavHighlightsFragment : Fragment() {
    companion object {
        /**
         * The titbits travel as a Parcelable list and movieId is stored with null as 0.
         */
        fun newInstance(movieId: Long?, titbits: ArrayList<MovieResult.TitbitBean>) = DetailNavHighlightsFragment().apply {
            arguments = Bundle().apply {
                putLong("movie_id", movieId ?: 0)
                putParcelableArrayList("titbits", titbits)
            }
        }
    }
    private val viewModel: FilmDetailViewModel by activityViewModels()
    /**
     * Play URLs keyed by titbit id, filled by the coroutine below; rows bound before their entry
     * exists show only title and poster.
     */
    private val urls = mutableMapOf<Long, String>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDetailNavListBinding.inflate(inflater, container, false)
        @Suppress("DEPRECATION")
        val titbits = arguments?.getParcelableArrayList<MovieResult.TitbitBean>("titbits") ?: arrayListOf()
        val adapter = object : BaseQuickAdapter<MovieResult.TitbitBean, BaseViewHolder>(R.layout.item_detail_highlight, titbits.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: MovieResult.TitbitBean) {
                holder.setText(R.id.tvTitle, item.name)
                val player = holder.getView<HighlightPlayer>(R.id.hpPlayer)
                // Sets up the player only once a URL is cached; a null name becomes an empty
                // title.
                urls[item.id]?.let { player.setUp(it, item.name ?: "", Jzvd.SCREEN_NORMAL) }
                player.posterImageView?.loadCommonNet(context, item.coverImage, null, 375)
            }
        }
        binding.rvList.layoutManager = LinearLayoutManager(context)
        binding.rvList.adapter = adapter
        binding.tvEmpty.visibility = if (titbits.isEmpty()) View.VISIBLE else View.GONE
        // Runs in the view's lifecycle scope, so it stops when the view is destroyed. URLs are
        // fetched one after another in list order, with getTitbitUrl called on the IO dispatcher.
        viewLifecycleOwner.lifecycleScope.launch {
            titbits.forEachIndexed { i, t ->
                val id = t.id ?: return@forEachIndexed
                // A null URL skips the titbit, leaving that row as a poster with no player.
                val url = withContext(Dispatchers.IO) { viewModel.getTitbitUrl(id) } ?: return@forEachIndexed
                urls[id] = url
                // i is a valid adapter position because the adapter holds a copy of titbits in the
                // same order that is never changed.
                adapter.notifyItemChanged(i)
            }
        }
        return binding.root
    }
    override fun onPause() {
        super.onPause()
        // Pauses only when the current Jzvd player is a HighlightPlayer, so players of another
        // type keep their state.
        if (Jzvd.CURRENT_JZVD is HighlightPlayer) Jzvd.goOnPlayOnPause()
    }
}
