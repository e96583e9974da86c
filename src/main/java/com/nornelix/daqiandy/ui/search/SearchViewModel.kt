/*
 * Holds search results and the rank list as LiveData for SearchActivity. Both requests run without
 * the loading dialog and post nothing on failure, so the last list stays in place.
 */
package com.nornelix.daqiandy.ui.search

import androidx.lifecycle.MutableLiveData
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.daqiandy.bean.FilmRankBean
import com.nornelix.daqiandy.bean.HighLightBean
import kotlinx.coroutines.Job

class SearchViewModel : BaseViewModel() {
    private val repository by lazy { SearchRepository() }
    private var searchJob: Job? = null
    val searchLiveData = MutableLiveData<MutableList<HighLightBean>>()
    val rankLiveData = MutableLiveData<MutableList<FilmRankBean>>()
    fun search(keyword: String) {
        // Cancelling the previous job stops an older, slower search from posting after it has been
        // replaced by a newer keyword.
        searchJob?.cancel()
        searchJob = launch({
            val res = repository.search(keyword)
            if (res is ResState.Success) searchLiveData.postValue(res.data?.rows.orEmpty().toMutableList())
        }, isShowDialog = false)
    }
    fun getRank() = launch({
        val res = repository.getRank()
        if (res is ResState.Success) rankLiveData.postValue(res.data ?: mutableListOf())
    }, isShowDialog = false)
}
