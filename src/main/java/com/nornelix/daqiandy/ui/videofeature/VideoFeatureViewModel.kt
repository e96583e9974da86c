/*
 * Drives a video feature page: getData loads the category info and then the first page of content.
 * onLoadMore extends the content page by page, and a sort change restarts it. The loaded list,
 * current page and sort are kept here. Each load replaces the list with a new copy rather than
 * changing the one already posted. Collect state is read and toggled separately and posted as an
 * Int, which is 0 when logged out or when the server sends none. id must be set before any
 * request.
 */
package com.nornelix.daqiandy.ui.videofeature

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.daqiandy.bean.CategoryContentBean
import com.nornelix.daqiandy.bean.FilmCategoryBean
import com.nornelix.daqiandy.bean.LoadDataBean
import com.nornelix.daqiandy.commonmodel.LoginModelModel
import com.nornelix.daqiandy.enum_.RefreshAndMore

class VideoFeatureViewModel : BaseViewModel() {
    private val repository by lazy { VideoFeatureRepository() }
    /**
     * Set by the caller before getData; every request uses it.
     */
    var id = 0L
    private var sort = 1L
    /**
     * The last page loaded successfully; only a successful load moves it.
     */
    private var page = 1
    /**
     * An all-null placeholder until getData succeeds.
     */
    var filmCategory = FilmCategoryBean(null, null, null, null, null)
    /**
     * Written by load on success and read when the next page is appended. Being volatile makes
     * each new list reference visible across threads.
     */
    @Volatile
    var filmCategoryContent: MutableList<CategoryContentBean> = mutableListOf()

    val filmCategoryLiveData = MutableLiveData<FilmCategoryBean>()
    val filmCategoryContentLiveData = MutableLiveData<MutableList<CategoryContentBean>>()
    val collectStateLiveData = MutableLiveData<Int?>()
    val refreshAndMoreLiveData = MutableLiveData<Map<String, Boolean>>()
    val loadDataLiveData = MutableLiveData<LoadDataBean<CategoryContentBean>>()
    val filmTotalNumLiveDate = MutableLiveData<Int>()
    val noMoreDataMutableLiveData = MutableLiveData<Boolean>()

    fun getData() {
        launch({
            when (val res = repository.getFilmCategory(id)) {
                is ResState.Success -> res.data?.let {
                    filmCategory = it
                    filmCategoryLiveData.postValue(it)
                }
                is ResState.Error -> toastStr.postValue(res.exception.msg)
            }
        }, onComplete = { onRefresh() })
    }

    suspend fun refresh() = getCollectState()

    suspend fun getCollectState() {
        // When logged out, posts 0 without a request. An error response posts nothing.
        if (!isLogin()) return collectStateLiveData.postValue(0)
        val res = repository.getCollectState(id)
        if (res is ResState.Success) collectStateLiveData.postValue(res.data ?: 0)
    }

    fun clickCollection(activity: FragmentActivity) {
        // Logged-out users are sent to login and no request is made.
        if (!isLogin()) return LoginModelModel.instance.oneKeyLogin(activity)
        launch({
            when (val res = repository.collect(id)) {
                is ResState.Success -> collectStateLiveData.postValue(res.data ?: 0)
                is ResState.Error -> toastStr.postValue(res.exception.msg)
            }
        })
    }

    fun queryFilmCategoryContentBySort(sort: Long) {
        // A new sort always restarts from page 1 and drops the loaded list.
        this.sort = sort
        onRefresh()
    }

    fun onRefresh() = load(1)

    /**
     * If the last load-more failed, page is unchanged, so this asks for the same page again.
     */
    fun onLoadMore() = load(page + 1)

    private fun load(next: Int) {
        // Page 1 is reported as a refresh and any other page as a load-more, keyed by that state's
        // name.
        val key = (if (next == 1) RefreshAndMore.STATE_REFRESH else RefreshAndMore.STATE_MORE).name
        launch({
            when (val res = repository.queryFilmCategoryContent(id, sort, next, PAGE_SIZE)) {
                is ResState.Success -> {
                    // Page 1 starts from an empty list. Other pages copy the current list before
                    // appending, so the list posted earlier is left as it was.
                    val list = ArrayList<CategoryContentBean>(if (next == 1) emptyList() else filmCategoryContent)
                    list.addAll(res.data?.rows.orEmpty())
                    page = next
                    filmCategoryContent = list
                    filmCategoryContentLiveData.postValue(list)
                    // Falls back to the loaded count when the server sends no total.
                    filmTotalNumLiveDate.postValue(res.data?.total ?: list.size)
                    refreshAndMoreLiveData.postValue(mapOf(key to true))
                    // Example: with pages 3, loading page 3 posts true. A missing pages value
                    // counts as 0, so any page is then treated as the last.
                    noMoreDataMutableLiveData.postValue(next >= (res.data?.pages ?: 0))
                }
                is ResState.Error -> {
                    toastStr.postValue(res.exception.msg)
                    // The refresh or load-more state ends as failed, and the list and page stay
                    // unchanged.
                    refreshAndMoreLiveData.postValue(mapOf(key to false))
                }
            }
        }, { refreshAndMoreLiveData.postValue(mapOf(key to false)) }, isShowDialog = false)
    }

    companion object {
        /**
         * Sent as the size of every page request.
         */
        private const val PAGE_SIZE = 21
    }
}
