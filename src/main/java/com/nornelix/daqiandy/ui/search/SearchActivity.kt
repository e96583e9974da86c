/*
 * Search screen with two lists in one place: a rank list shown while the box is empty and a
 * results list shown while it holds text. Each text change trims the keyword, swaps which list is
 * visible and, when the keyword is not empty, asks SearchViewModel to search. Both lists open film
 * detail with the tapped item's id.
 */
package com.nornelix.daqiandy.ui.search

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.daqiandy.adapter.RankAdapter
import com.nornelix.daqiandy.adapter.SearchAdapter
import com.nornelix.daqiandy.databinding.ActivitySearchBinding
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity

class SearchActivity : BaseMvvmActivity<ActivitySearchBinding, SearchViewModel>() {
    override val viewModel: SearchViewModel by viewModels()
    override fun initData() {
        val searchAdapter = SearchAdapter(mutableListOf())
        val rankAdapter = RankAdapter(mutableListOf())
        binding.rvSearch.layoutManager = LinearLayoutManager(this)
        binding.rvSearch.adapter = searchAdapter
        binding.rvRank.layoutManager = LinearLayoutManager(this)
        binding.rvRank.adapter = rankAdapter
        searchAdapter.setOnItemClickListener { _, _, i -> FilmDetailActivity.open(this, searchAdapter.getItem(i).id) }
        rankAdapter.setOnItemClickListener { _, _, i -> FilmDetailActivity.open(this, rankAdapter.getItem(i).id) }
        binding.tvCancel.setOnClickListener { finish() }
        // Whitespace-only input counts as empty, so it shows the rank list and sends no search.
        // Clearing the box leaves the old results in the hidden list.
        binding.etSearch.doAfterTextChanged {
            val keyword = it?.toString()?.trim().orEmpty()
            binding.rvSearch.isVisible = keyword.isNotEmpty()
            binding.rvRank.isVisible = keyword.isEmpty()
            if (keyword.isNotEmpty()) viewModel.search(keyword)
        }
        viewModel.searchLiveData.observe(this) { searchAdapter.setList(it) }
        viewModel.rankLiveData.observe(this) { rankAdapter.setList(it) }
        // Rank is loaded once per initData, while search runs on every non-empty text change.
        viewModel.getRank()
    }
}
