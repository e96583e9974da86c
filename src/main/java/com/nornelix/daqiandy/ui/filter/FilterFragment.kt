/*
 * Shows the filter screen as one list with a conditions row and a films row. Choices and scrolling
 * go to FilterViewModel. Conditions emissions rebuild the list with both rows. Films emissions
 * only update the films row and redraw it in place. Reaching the bottom asks the view model for
 * the next page, and the first load starts from getConditions.
 */
package com.nornelix.daqiandy.ui.filter

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornelix.base.base.BaseMvvmFragment
import com.nornelix.daqiandy.adapter.FilterAdapter
import com.nornelix.daqiandy.bean.MultipleFilterBean
import com.nornelix.daqiandy.bean.SearchCondition
import com.nornelix.daqiandy.bean.SearchConditionBean
import com.nornelix.daqiandy.bean.SearchConditionFilm
import com.nornelix.daqiandy.databinding.FragmentFilterBinding
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity

class FilterFragment : BaseMvvmFragment<FragmentFilterBinding, FilterViewModel>() {
    override val viewModel: FilterViewModel by viewModels()
    private lateinit var adapter: FilterAdapter
    /**
     * Rows are two fixed objects of item type 0 for conditions and 1 for films. Reusing the same
     * instances lets the films observer find its row by identity.
     */
    private val conditionItem = MultipleFilterBean(0)
    private val filmItem = MultipleFilterBean(1, filmList = mutableListOf())
    override fun initData() {
        adapter = FilterAdapter(mutableListOf(), object : FilterAdapter.onSelectConditionListener {
            // parentPosition picks the condition group; an out-of-range index gives a null key,
            // which select ignores.
            override fun select(item: SearchCondition, parentPosition: Int, data: List<SearchConditionBean>) {
                viewModel.select(data.getOrNull(parentPosition)?.key, item.value)
            }
        }, object : FilterAdapter.onClickFilm {
            override fun click(bean: SearchConditionFilm) = FilmDetailActivity.open(context, bean.id)
        })
        binding.rvFilter.layoutManager = LinearLayoutManager(context)
        binding.rvFilter.adapter = adapter
        binding.rvFilter.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // Fires on every scroll event while the list cannot move further down. Repeated
                // calls are left to loadMore's own page and in-flight checks.
                if (!rv.canScrollVertically(1)) viewModel.loadMore()
            }
        })
        viewModel.conditionLiveData.observe(viewLifecycleOwner) {
            conditionItem.conditionList = it
            // Rebuilding with filmItem included means films that arrived earlier are shown now
            // too.
            adapter.refreshData(mutableListOf(conditionItem, filmItem))
        }
        viewModel.filmLiveData.observe(viewLifecycleOwner) {
            filmItem.filmList = it
            // Skips the redraw until conditions have put the rows in place, and adds the header
            // count because notifyItemChanged takes an adapter position.
            if (adapter.data.contains(filmItem)) adapter.notifyItemChanged(adapter.getItemPosition(filmItem) + adapter.headerLayoutCount)
        }
        viewModel.getConditions()
    }
}
