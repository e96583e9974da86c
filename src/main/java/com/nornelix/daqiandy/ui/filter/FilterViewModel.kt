/*
 * Holds the filter state and loads films that match it. getConditions fetches the condition
 * groups, picks each group's first option as the default and loads page 1. select changes one
 * condition and reloads from page 1. loadMore appends the next page. Only one film request runs at
 * a time, because each new load cancels the previous job.
 */
package com.nornelix.daqiandy.ui.filter

import androidx.lifecycle.MutableLiveData
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.daqiandy.bean.SearchConditionBean
import com.nornelix.daqiandy.bean.SearchConditionFilm
import kotlinx.coroutines.Job

class FilterViewModel : BaseViewModel() {
    private val repository by lazy { FilterRepository() }
    /**
     * Selected value per condition key; a key left out means no filter on it.
     */
    private val conditions = HashMap<String, String>()
    private var films = listOf<SearchConditionFilm>()
    private var page = 0
    /**
     * Total pages from the last response; page < pages is what allows loadMore.
     */
    private var pages = 0
    private var job: Job? = null
    val conditionLiveData = MutableLiveData<MutableList<SearchConditionBean>>()
    val filmLiveData = MutableLiveData<MutableList<SearchConditionFilm>>()
    fun getConditions() = launch({
        val res = repository.getConditions()
        if (res is ResState.Success) {
            val rows = res.data ?: mutableListOf()
            // Rows with a null key or no options get no default.
            rows.forEach { row -> row.key?.let { k -> row.conditions?.firstOrNull()?.value?.let { conditions[k] = it } } }
            conditionLiveData.postValue(rows)
            loadFilms()
        }
    })
    fun select(key: String?, value: String?) {
        if (key == null) return
        // A null or empty value clears that condition.
        if (value.isNullOrEmpty()) conditions.remove(key) else conditions[key] = value
        loadFilms()
    }
    fun loadMore() {
        // Does nothing on the last page or while a load is running. For example, with page 3 of 3
        // nothing happens.
        if (page < pages && job?.isActive != true) loadFilms(page + 1)
    }
    private fun loadFilms(p: Int = 1) {
        // Cancelling first stops a slower, older request, such as one for a previous filter, from
        // overwriting the new results.
        job?.cancel()
        job = launch({
            // Page size is fixed at 21; the plus builds a new map, so conditions itself is not
            // changed.
            val res = repository.getFilms(conditions + mapOf("page" to "$p", "size" to "21"))
            if (res is ResState.Success) {
                // Page 1 replaces the list and later pages append. A missing pages value is set to
                // p, which stops further loadMore calls.
                films = (if (p == 1) emptyList() else films) + res.data?.rows.orEmpty()
                page = p
                pages = res.data?.pages ?: p
                // Posts a copy so observers never hold the private list.
                filmLiveData.postValue(films.toMutableList())
            }
        }, isShowDialog = p == 1)
    }
}
