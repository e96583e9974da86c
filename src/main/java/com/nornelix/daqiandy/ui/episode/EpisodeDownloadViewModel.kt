/*
 * Holds the rows of the episode download screen and acts on them by position. load wraps each
 * FilmEntity in a MultipleDownloadItem; the activity copies every emission back into items, and
 * clickItem, update and delete read and change that list in place before re-emitting it so the
 * adapter redraws. Download tasks are started and stopped through DownloadService, with play URLs
 * fetched from getVideoLogin.
 */
package com.nornelix.daqiandy.ui.episode

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.daqiandy.bean.MultipleDownloadItem
import com.nornelix.daqiandy.download.DownloadService
import com.nornelix.daqiandy.requestBody.VideoBody
import com.nornelix.daqiandy.room.entity.FilmEntity
import com.nornelix.daqiandy.ui.download.DownloadRepository
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailRepository
import com.nornelix.daqiandy.ui.localplay.LocalPlayActivity
import com.nornelix.daqiandy.utils.FileUtil

class EpisodeDownloadViewModel : BaseViewModel() {
    private val downloadRepository by lazy { DownloadRepository() }
    private val filmDetailRepository by lazy { FilmDetailRepository() }
    var items = listOf<MultipleDownloadItem>()
    val itemsLiveData = MutableLiveData<List<MultipleDownloadItem>>()
    val editLiveData = MutableLiveData(false)

    fun load(activity: FragmentActivity, movieParentId: String?) = launch({
        val list = movieParentId?.let { downloadRepository.getEpisodeAll(activity, it) }.orEmpty()
        // Item type 1 marks state-0 records and type 0 all others; a null movieParentId yields an
        // empty list.
        itemsLiveData.postValue(list.map { MultipleDownloadItem(if (it.state == 0) 1 else 0, it) })
    }, isShowDialog = false)

    fun clickItem(activity: FragmentActivity, position: Int) {
        val film = items[position].filmEntity ?: return
        // State 0 opens local playback with no re-emit; state 2 stops its task and becomes 3; any
        // other state is set to 2 at once and falls back to 3 when no URL comes back or the
        // request fails.
        when (film.state) {
            0 -> return LocalPlayActivity.open(activity, film)
            2 -> {
                film.taskId?.let { DownloadService.stopTask(activity, it) }
                film.state = 3
            }
            else -> {
                film.state = 2
                launch({
                    when (val res = filmDetailRepository.getVideoLogin(VideoBody(film.episodeId, film.movieId, film.resolution))) {
                        is ResState.Success -> res.data?.videoUrl?.let { DownloadService.start(activity, it, film) } ?: run { film.state = 3 }
                        is ResState.Error -> {
                            film.state = 3
                            toastStr.postValue("${res.exception.msg}")
                        }
                    }
                    // Re-emits after the request finishes so the final state is drawn.
                    itemsLiveData.postValue(items)
                }, isShowDialog = false)
            }
        }
        itemsLiveData.value = items
    }

    fun update(film: FilmEntity) {
        // Every row with the same id takes the new entity and its item type; with no match the
        // list is still re-emitted.
        items.filter { it.filmEntity?.id == film.id }.forEach {
            it.filmEntity = film
            it.itemType = if (film.state == 0) 1 else 0
        }
        itemsLiveData.value = items
    }

    fun delete(activity: FragmentActivity, position: Int) {
        val film = items[position].filmEntity ?: return
        if (film.state == 2) film.taskId?.let { DownloadService.stopTask(activity, it) }
        launch({
            downloadRepository.delete(activity, film)
            FileUtil.deleteFile("${film.localPath}${film.localFileName}")
        }, isShowDialog = false)
        itemsLiveData.value = items.filterIndexed { i, _ -> i != position }
        if (items.size == 1) editLiveData.value = false
    }

    fun edit() {
        // Toggles edit mode, treating a null value as false; with no rows nothing changes.
        if (items.isNotEmpty()) editLiveData.value = editLiveData.value != true
    }
}
