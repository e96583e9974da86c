/*
 * Drives the home page by loading category pages and the banner for a channel, and saving the last
 * successful response of each in an MMKV store. Because of this, a first refresh can show cached
 * data before the network answers. Banner and category data each have a network LiveData and a
 * cache LiveData, and banner() and coming() prefer the network value. After a load, a logged-in
 * user gets library states fetched for the banner's target and for contents of type-2 rows.
 * toggleLibrary pushes each membership change to those LiveData and to the LiveDataBus.
 */
package com.nornelix.daqiandy.ui.homepage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.daqiandy.bean.AddLibraryBean
import com.nornelix.daqiandy.bean.BannerBean
import com.nornelix.daqiandy.bean.BannerId
import com.nornelix.daqiandy.bean.CategoryBean
import com.nornelix.daqiandy.bean.CategoryHomeContent
import com.nornelix.daqiandy.bean.PageBean
import com.nornelix.daqiandy.commonmodel.LoginModelModel
import com.nornelix.daqiandy.config.KvStore
import com.nornelix.daqiandy.ui.charactertopic.CharacterTopicActivity
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
import com.nornelix.daqiandy.ui.web.WebViewActivity
import com.nornelix.daqiandy.utils.DeviceUtils
import com.tencent.mmkv.MMKV

class HomePageViewModel : BaseViewModel() {
    private val repository by lazy { HomePageRepository() }
    /**
     * Cache keys are per channel: "category_<id>" for the first category page and
     * "banner_<location>" for the banner.
     */
    private val kv by lazy { MMKV.mmkvWithID("HomePageCache") }
    /**
     * Last page successfully loaded. refresh resets it to 1, and loadMore increments it only after
     * a successful response.
     */
    private var page = 1
    val bannerLiveData = MutableLiveData<BannerBean?>()
    val bannerCacheLiveData = MutableLiveData<BannerBean?>()
    val refreshDataLiveData = MutableLiveData<PageBean<CategoryBean>?>()
    val refreshCacheDataLiveData = MutableLiveData<PageBean<CategoryBean>?>()
    val addDataLiveData = MutableLiveData<PageBean<CategoryBean>?>()
    val refreshStateLiveData = MutableLiveData<Boolean>()
    val hasMoreLiveData = MutableLiveData<Boolean>()
    /**
     * Carries one item each time toggleLibrary changes it, while comingLibraryLiveData carries
     * whole lists.
     */
    val comingLibraryItemLiveData = MutableLiveData<CategoryHomeContent>()
    val bannerLibraryLiveData = MutableLiveData<Boolean>()
    val comingLibraryLiveData = MutableLiveData<List<CategoryHomeContent>>()
    /**
     * On a first refresh with no cached rows it is set to false, and the refresh's onComplete
     * posts true.
     */
    val skeletonViewLiveData = MutableLiveData<Boolean>()
    /**
     * Uses the network banner when one has been set. Otherwise it falls back to the banner read
     * from cache.
     */
    private fun banner() = bannerLiveData.value ?: bannerCacheLiveData.value
    /**
     * Flattens the contents of rows whose type is 2. For example, rows of types [1, 2, 2] holding
     * 4, 3 and 0 contents yield 3 items. The default reads only refresh data, so pages from
     * loadMore (posted to addDataLiveData) are never included.
     */
    private fun coming(p: PageBean<CategoryBean>? = refreshDataLiveData.value ?: refreshCacheDataLiveData.value) =
        p?.rows.orEmpty().filter { it.type == 2 }.flatMap { it.contents.orEmpty() }
    /**
     * Compares the response's page with its page count: page 2 of 5 gives true, and 5 of 5 gives
     * false. A null page falls back to the page field, and null pages counts as 0, which gives
     * false.
     */
    private fun hasMore(p: PageBean<*>?) = hasMoreLiveData.postValue((p?.page ?: page) < (p?.pages ?: 0))
    fun refresh(bannerId: BannerId, first: Boolean = false) {
        val key = "category_${bannerId.value}"
        if (first) {
            // The cache is read only on the first call, synchronously, with setValue, so this must
            // run on the main thread.
            refreshCacheDataLiveData.value = KvStore.getString(kv, key)?.let {
                Gson().fromJson<PageBean<CategoryBean>>(it, object : TypeToken<PageBean<CategoryBean>>() {}.type)
            }
            if (refreshCacheDataLiveData.value?.rows.isNullOrEmpty()) skeletonViewLiveData.value = false
        }
        // The request always asks for page 1 with size 10. launch's onComplete posts true to
        // skeletonViewLiveData separately from the success branch.
        launch({
            val res = repository.getCategoryList(bannerId.value, 1, 10)
            if (res is ResState.Success) {
                page = 1
                // Only non-null data is cached, so a success with null data keeps the previous
                // cache entry.
                res.data?.let { KvStore.putString(kv, key, Gson().toJson(it)) }
                refreshDataLiveData.postValue(res.data)
                hasMore(res.data)
                if (isLogin()) loadComingLibrary(coming(res.data))
            }
            // Posted on failure too, so the list can end its refresh indicator either way.
            refreshStateLiveData.postValue(res is ResState.Success)
        }, onComplete = { skeletonViewLiveData.postValue(true) }, isShowDialog = false)
    }
    fun loadMore(bannerId: BannerId) = launch({
        // Asks for page + 1 without touching page, so a failed load retries the same page next
        // time.
        val res = repository.getCategoryList(bannerId.value, page + 1, 10)
        if (res is ResState.Success) {
            page++
            addDataLiveData.postValue(res.data)
            hasMore(res.data)
        }
        refreshStateLiveData.postValue(res is ResState.Success)
    }, isShowDialog = false)
    fun getBannerByClientAndLocation(bannerId: Long?, location: BannerId, first: Boolean = false) {
        val key = "banner_${location.value}"
        // The cached banner is read synchronously only on the first call.
        if (first) bannerCacheLiveData.value = KvStore.getObject(kv, key, BannerBean::class.java)
        launch({
            val res = repository.getBanner(location.value, bannerId)
            if (res is ResState.Success) {
                // A success with null data removes the cached banner, so the next first load shows
                // no cached banner.
                res.data?.let { KvStore.putObject(kv, key, it) } ?: KvStore.remove(kv, key)
                bannerLiveData.postValue(res.data)
                // The banner's library state is fetched only for a logged-in user and a non-null
                // redirectId.
                if (isLogin()) res.data?.redirectId?.let { loadBannerLibrary(it) }
            }
        }, isShowDialog = false)
    }
    fun clickBanner(bannerId: Long) = launch({ repository.clickBanner(bannerId) }, isShowDialog = false)
    fun clickType(activity: FragmentActivity?, categoryId: Long, redirectId: Long?) =
        launch({ repository.clickCategory(categoryId, redirectId) }, isShowDialog = false)
    fun gotoBannerDetail(fragment: Fragment, isPlay: Boolean = false) {
        val b = banner() ?: return
        // redirectType 2 opens a character topic, 4 an in-app web view, and 5 the system browser.
        // Any other value, including null, opens film detail for a result with request code 1002.
        when (b.redirectType) {
            2 -> CharacterTopicActivity.open(fragment.requireContext(), b.redirectId)
            4 -> WebViewActivity.open(fragment.context, b.redirectUrl, b.title)
            5 -> DeviceUtils.openSystemBrowser(fragment.requireContext(), b.redirectUrl)
            else -> FilmDetailActivity.openForResult(fragment, b.redirectId, isPlay, 1002)
        }
    }
    fun getFilmLibraryState() {
        banner()?.redirectId?.let { loadBannerLibrary(it) }
    }
    /**
     * Refetches library states for the type-2 contents currently shown.
     */
    fun getFilmLibraryStateList() = loadComingLibrary(coming())
    private fun loadBannerLibrary(movieId: Long) = launch({
        val res = repository.getLibraryState(movieId)
        if (res is ResState.Success) bannerLibraryLiveData.postValue(res.data == true)
    }, isShowDialog = false)
    private fun loadComingLibrary(items: List<CategoryHomeContent>) {
        val ids = items.mapNotNull { it.redirectId }
        // When no item has a redirectId, no request is sent.
        if (ids.isNotEmpty()) launch({
            val res = repository.getLibraryStates(ids)
            if (res is ResState.Success) {
                // Mutates the items in place: an item is marked as in the library when its
                // redirectId appears in the reply, and a null reply marks all of them false.
                items.forEach { it.isLibrary = it.redirectId in res.data.orEmpty() }
                comingLibraryLiveData.postValue(items)
            }
        }, isShowDialog = false)
    }
    /**
     * Clears library marks locally without a request. It uses setValue, so it must be called on
     * the main thread.
     */
    fun onLogout() {
        bannerLibraryLiveData.value = false
        setComingLibrary(coming(), false)
    }
    /**
     * Applies a bus event for one movie to the matching type-2 items. The Ids variant below also
     * matches any id in b.ids.
     */
    fun updateComingSoonClassificationAdaptersIdChange(b: AddLibraryBean) =
        setComingLibrary(coming().filter { it.redirectId == b.movieId }, b.isLibrary)
    fun updateComingSoonClassificationAdaptersIdsChange(b: AddLibraryBean) =
        setComingLibrary(coming().filter { it.redirectId == b.movieId || b.ids?.contains(it.redirectId) == true }, b.isLibrary)
    private fun setComingLibrary(items: List<CategoryHomeContent>, isLibrary: Boolean) {
        items.forEach { it.isLibrary = isLibrary }
        comingLibraryLiveData.value = items
    }
    fun selectBannerState(b: AddLibraryBean) {
        val id = banner()?.redirectId ?: return
        // Updates the banner only when its target is the event's movie or is listed in the event's
        // ids.
        if (id == b.movieId || b.ids?.contains(id) == true) bannerLibraryLiveData.value = b.isLibrary
    }
    fun bannerAddLibState(activity: FragmentActivity) {
        // A logged-out user is sent to one-key login instead, and nothing is toggled.
        if (!isLogin()) return LoginModelModel.instance.oneKeyLogin(activity)
        val id = banner()?.redirectId ?: return
        // Adds when the current state is anything but true, including unset.
        toggleLibrary(id, bannerLibraryLiveData.value != true)
    }
    fun selectItemLibrary(activity: FragmentActivity, item: CategoryHomeContent) {
        if (!isLogin()) return LoginModelModel.instance.oneKeyLogin(activity)
        // Items without a redirectId are ignored.
        toggleLibrary(item.redirectId ?: return, item.isLibrary != true)
    }
    /**
     * Adds or deletes, then updates the banner and each matching item. On success it also
     * broadcasts the change. On error it toasts the server message.
     */
    private fun toggleLibrary(id: Long, add: Boolean) = launch({
        when (val res = if (add) repository.addLibrary(id) else repository.deleteLibrary(id)) {
            is ResState.Success -> {
                if (banner()?.redirectId == id) bannerLibraryLiveData.postValue(add)
                coming().filter { it.redirectId == id }.forEach {
                    it.isLibrary = add
                    comingLibraryItemLiveData.postValue(it)
                }
                // An add event carries null ids, and a delete event carries the id in a
                // one-element list, which the Ids update path above reads.
                LiveDataBus.get().with(if (add) "home_add_lib_state" else "home_delete_lib_state", AddLibraryBean::class.java)
                    .postValue(AddLibraryBean(id, add, if (add) null else listOf(id)))
            }
            is ResState.Error -> toastStr.postValue(res.exception.msg)
        }
    })
}
