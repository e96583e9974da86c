/*
 * Lists the current film's comments inside the detail screen, with paging, and opens a comment's
 * detail page on tap. Data comes from the host activity's FilmDetailViewModel. load asks it for a
 * page and, in the callback, records that page and finishes or ends the load-more state.
 * commentsLiveData is rendered wholesale. Every resume reloads from page 1.
 */
package com.nornelix.daqiandy.ui.filmdetail.frg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornelix.daqiandy.adapter.DetailCommentAdapter
import com.nornelix.daqiandy.databinding.FragmentDetailNavListBinding
import com.nornelix.daqiandy.ext.itemClick
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailViewModel
import com.nornelix.daqiandy.ui.filmdetail.comment.CommentDetailActivity
class DetailNavCommentsFragment : Fragment() {
    companion object {
        /**
         * A null movieId is stored as 0.
         */
        fun newInstance(movieId: Long?) = DetailNavCommentsFragment().apply {
            arguments = Bundle().apply { putLong("movie_id", movieId ?: 0) }
        }
    }
    /**
     * Scoped to the activity, so it is the same instance the film detail screen and its other tabs
     * use.
     */
    private val viewModel: FilmDetailViewModel by activityViewModels()
    private val adapter = DetailCommentAdapter()
    /**
     * The last page confirmed by a getComments callback; it starts at 1 and is set only when a
     * load calls back.
     */
    private var page = 1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDetailNavListBinding.inflate(inflater, container, false)
        binding.rvList.layoutManager = LinearLayoutManager(context)
        binding.rvList.adapter = adapter
        // Each emission replaces the whole adapter list, so the view model must publish the
        // accumulated comments for every page and not only the latest page.
        viewModel.commentsLiveData.observe(viewLifecycleOwner) {
            adapter.setList(it)
            binding.tvEmpty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        // Rows with a null id do nothing when tapped.
        adapter.itemClick { _, _, position ->
            adapter.data[position].id?.let { CommentDetailActivity.open(requireContext(), it) }
        }
        // Asks for page + 1. If that request never calls back, page stays where it was, so the
        // next load-more asks for the same page again.
        adapter.loadMoreModule.setOnLoadMoreListener { load(page + 1) }
        return binding.root
    }
    /**
     * Reloads from page 1 on every resume, so comments posted from another screen show up on
     * return.
     */
    override fun onResume() {
        super.onResume()
        load(1)
    }
    private fun load(p: Int) {
        // hasMore false ends paging via loadMoreEnd(true); true completes this load so the next
        // scroll can trigger another.
        viewModel.getComments(p) { hasMore ->
            page = p
            if (hasMore) adapter.loadMoreModule.loadMoreComplete() else adapter.loadMoreModule.loadMoreEnd(true)
        }
    }
}
