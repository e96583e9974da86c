/*
 * Shows recommended films in a 3-column grid and opens the detail screen of the film tapped. The
 * list arrives through the arguments as a Serializable ArrayList, and the empty label is shown
 * when it is empty.
 */
package com.nornelix.daqiandy.ui.filmdetail.frg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.nornelix.daqiandy.adapter.DetailSimilarAdapter
import com.nornelix.daqiandy.bean.MovieResult
import com.nornelix.daqiandy.databinding.FragmentDetailNavListBinding
import com.nornelix.daqiandy.ext.itemClick
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
class DetailNavSimilarFragment : Fragment() {
    companion object {
        private const val RECOMMENDS = "recommends"
        /**
         * Stored with putSerializable, so the MovieBean elements must be Serializable when the
         * bundle is saved.
         */
        fun newInstance(recommends: ArrayList<MovieResult.MovieBean>) =
            DetailNavSimilarFragment().apply { arguments = Bundle().apply { putSerializable(RECOMMENDS, recommends) } }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDetailNavListBinding.inflate(inflater, container, false)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val list = (arguments?.getSerializable(RECOMMENDS) as? ArrayList<MovieResult.MovieBean>) ?: arrayListOf()
        val adapter = DetailSimilarAdapter(list.toMutableList())
        binding.rvList.layoutManager = GridLayoutManager(context, 3)
        binding.rvList.adapter = adapter
        binding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // Indexes the local list, which matches the adapter's copy in order, so a position maps to
        // the same film.
        adapter.itemClick { _, _, position -> FilmDetailActivity.open(context, list[position].id) }
        return binding.root
    }
}
