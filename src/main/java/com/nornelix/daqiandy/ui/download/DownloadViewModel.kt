/*
 * Builds the download list from the user's locally stored film rows. Single films (type 2) become
 * in-progress items (itemType 0) or finished items (itemType 1), and episode rows (types 1 and 3)
 * are folded into one itemType 4 item per movieParentId. initData loads and posts the list,
 * startDownload asks for a video URL and hands it to DownloadService, and updateView merges
 * progress events back into both downloadData and localData. The delete methods remove rows from
 * both lists; while deleteItem is set, updateView ignores incoming updates. Separate full, diff
 * and delete LiveData channels let the UI choose how to refresh.
 */
package com.nornelix.daqiandy.ui.download

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.base.utils.LogUtil
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.MultipleDownloadItem
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.download.DownloadService
import com.nornelix.daqiandy.requestBody.VideoBody
import com.nornelix.daqiandy.room.entity.FilmEntity
import com.nornelix.daqiandy.ui.episode.EpisodeDownloadActivity
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailRepository
import com.nornelix.daqiandy.ui.localplay.LocalPlayActivity
import com.nornelix.daqiandy.utils.FileUtil
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class DownloadViewModel : BaseViewModel() {

    private val downloadRepository by lazy { DownloadRepository() }
    private val filmDetailRepository by lazy { FilmDetailRepository() }
    /**
     * All rows loaded for the user; updateView and the delete methods edit it in place so the
     * episode counts stay consistent with the screen.
     */
    var localData: MutableList<FilmEntity>? = null
    /**
     * Each single add, remove or get is synchronized, but the forEach and map walks over it are
     * not held under the list's lock.
     */
    var downloadData = Collections.synchronizedList(mutableListOf<MultipleDownloadItem>())
    var downloadLiveData: MutableLiveData<MutableList<MultipleDownloadItem>> = MutableLiveData()
    var downloadDiffLiveData: MutableLiveData<MutableList<MultipleDownloadItem>> = MutableLiveData()
    var downloadDeleteLiveData: MutableLiveData<MutableList<MultipleDownloadItem>> = MutableLiveData()
    /**
     * Set while a deletion runs, so updateView returns early instead of rewriting items that are
     * being removed.
     */
    var deleteItem: AtomicBoolean = AtomicBoolean(false)
    /**
     * Distinct movieParentId values of episode rows, each later turned into one grouped list item.
     */
    var episodeSet: MutableSet<String> = mutableSetOf()
    var editLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    var emptyStatLiveData: MutableLiveData<Boolean> = MutableLiveData(true)

    fun initData(activity: FragmentActivity) {
        // Without a login nothing is cleared or loaded and no LiveData is posted.
        if (!isLogin()) return
        LogUtil.e("startDownloadingState==$startDownloadingState")
        // Cleared first so that calling initData again does not append duplicate items.
        localData?.clear()
        downloadData.clear()
        episodeSet.clear()
        val user = UserManager.current()
        this.launch({
            localData = downloadRepository.getAll(activity, user.uid) as MutableList<FilmEntity>?
            if (localData.isNullOrEmpty()) {
                LogUtil.e("没有数据")
                emptyStatLiveData.postValue(true)
                downloadLiveData.postValue(downloadData)
            } else {
                emptyStatLiveData.postValue(false)
                localData!!.map { filmEntity ->
                    when (filmEntity.type) {
                        // Episode rows only record their parent id here; they are grouped after
                        // every row has been sorted.
                        1, 3 -> {
                            filmEntity.movieParentId?.let { episodeSet.add(it) }
                        }

                        2 -> {
                            // State 0 gives a finished item, states 1 to 3 give an in-progress
                            // item that may be resumed, and any other state adds no item.
                            when (filmEntity.state) {
                                0 -> {
                                    downloadData.add(MultipleDownloadItem(1, filmEntity))
                                }

                                1, 2, 3 -> {
                                    downloadData.add(MultipleDownloadItem(0, filmEntity))
                                    if (startDownloadingState) {
                                        startDownload(activity, filmEntity)
                                    }
                                }
                            }
                        }
                    }
                }
                episodeSet.map {
                    val filmAll = downloadRepository.getEpisodeAll(activity, it)
                    LogUtil.e("filmAll.size===${filmAll.size}")
                    if (filmAll.isNotEmpty()) {
                        // The representative is the last episode whose state is not 0; for states
                        // [0, 2, 3] that is the third row, and if all are 0 it falls back to the
                        // first row.
                        var multipleDownloadItem: FilmEntity? = null
                        filmAll.forEach {
                            if (it.state != 0) {
                                if (startDownloadingState) {
                                    startDownload(activity, it)
                                }
                                multipleDownloadItem = it
                            }
                        }
                        if (multipleDownloadItem == null) {
                            multipleDownloadItem = filmAll[0]
                        }
                        // The shown size is measured from the first episode's localPath, and
                        // availableSize is the number of stored episodes in the group.
                        val autoFileOrFilesSize = FileUtil.getFileOrFilesSize(filmAll[0].localPath)
                        val availableSize = filmAll.size
                        downloadData.add(
                            MultipleDownloadItem(
                                4,
                                multipleDownloadItem,
                                availableSize,
                                autoFileOrFilesSize
                            )
                        )
                    }
                }
                // Cleared so that later loads in this process do not start the unfinished tasks a
                // second time.
                startDownloadingState = false
                downloadLiveData.postValue(downloadData)
            }
        }, {

        }, {

        }, false)
    }

    /**
     * Asks for the video address of the episode, movie and resolution, then starts the service
     * download; without it the row is marked state 3 and the list is reposted.
     */
    private fun startDownload(context: FragmentActivity, filmEntity: FilmEntity) {
        this.launch({
            val res = filmDetailRepository.getVideoLogin(
                VideoBody(
                    filmEntity.episodeId,
                    filmEntity.movieId,
                    filmEntity.resolution
                )
            )
            when (res) {
                is ResState.Success -> {
                    val videoBean = res.data
                    if (videoBean != null) {
                        // Only a successful response carrying data reaches DownloadService.start.
                        DownloadService.start(context, videoBean?.videoUrl!!, filmEntity)
                    } else {
                        filmEntity.state = 3
                        downloadLiveData.postValue(downloadData)
                    }
                }

                is ResState.Error -> {
                    LogUtil.e("loadProjectTree: ResState.===${res.exception}")
                    toastStr.postValue(res.exception.msg)
                    filmEntity.state = 3
                    downloadLiveData.postValue(downloadData)
                }
            }
        }, {
            // The second launch callback also marks the row as state 3 so the item can be retried
            // from the list.
            filmEntity.state = 3
            downloadLiveData.postValue(downloadData)
        }, {

        }, false)
    }

    /**
     * Item type 0 toggles between running (state 2) and paused (state 3), type 1 plays the local
     * file, and any other type opens the episode list for the group.
     */
    fun clickItem(activity: FragmentActivity, position: Int) {
        val downData = downloadData[position]
        when (downData.itemType) {
            0 -> {
                if (downData.filmEntity?.state == 2) {
                    DownloadService.stopTask(activity, downData.filmEntity!!.taskId!!)
                    downData.filmEntity!!.state = 3
                } else {
                    startDownload(activity, downData.filmEntity!!)
                    // State 2 is set right away, before the request in startDownload has returned.
                    downData.filmEntity!!.state = 2
                }
                // setValue must run on the main thread, so this method is meant to be called from
                // UI events.
                downloadLiveData.value = downloadData
            }

            1 -> {
                LocalPlayActivity.open(activity, downData.filmEntity)
            }

            else -> {
                EpisodeDownloadActivity.open(activity, downData.filmEntity?.movieParentId, downData.filmEntity?.title)
            }
        }
    }

    /**
     * Stops every running task (state 2) before emptying the list; localData and the stored rows
     * are left unchanged.
     */
    fun clearTask(context: FragmentActivity) {
        if (downloadData.isNullOrEmpty()) return
        downloadData?.map {
            if (it?.filmEntity?.state == 2) {
                it.filmEntity?.taskId?.let { itx -> DownloadService.stopTask(context, itx) }
            }
        }
        downloadData.clear()
        downloadLiveData.value = downloadData
    }

    /**
     * Returns the index of the first item whose movieId matches, or null when none matches or the
     * list is empty; every item must carry a filmEntity. For example, a movieId held by the item
     * at index 2 returns 2.
     */
    fun stopDownloadPostion(downloadData: MutableList<MultipleDownloadItem>, filmEntity: FilmEntity): Int? {
        val size = downloadData.size
        if (size > 0) {
            for (i in downloadData.indices) {
                if (downloadData[i].filmEntity!!.movieId == filmEntity.movieId) {
                    return i
                }
            }
            return null
        }
        return null
    }

    fun updateView(context: FragmentActivity, filmEntity: FilmEntity) {
        // An update means at least one download exists, so the empty state is turned off.
        if (emptyStatLiveData.value == true) emptyStatLiveData.value = false
        // Updates are dropped when nothing has been loaded yet or while a deletion is running.
        if (downloadData.isEmpty() || localData.isNullOrEmpty()) return
        if (deleteItem.get()) return
        downloadData.forEach {
            // Single films are matched by row id: state 0 turns the item into a finished one,
            // state 1 shows a failure toast and state 3 shows a pause toast.
            if (filmEntity.type == 2) {
                if (it.filmEntity != null && it.filmEntity?.id == filmEntity.id) {
                    if (filmEntity.state == 0) {
                        it.itemType = 1
                    } else if (filmEntity.state == 1) {
                        toastStr.postValue(context.getString(R.string.download_faild))
                    } else if (filmEntity.state == 3) {
                        toastStr.postValue(context.getString(R.string.download_pause))
                    }
                    it.filmEntity = filmEntity
                    // A single film's size comes from the full path of its file, not from the
                    // directory alone.
                    it.localTotalSiz = FileUtil.getFileOrFilesSize("${filmEntity.localPath}${filmEntity.localFileName}")
                }
            }
            // Episode updates are matched by movieParentId. localData is walked from the end,
            // replacing the entry with the same row id and counting the group. If the row id is new it
            // is appended and counted: 3 stored episodes plus a new one gives totalSiz 4.
            if (filmEntity.type != 2 && it.filmEntity?.movieParentId == filmEntity.movieParentId) {
                var eqMovieId = 0
                var availableSize = 0
                localData?.let { list ->
                    for (i in list.size - 1 downTo 0) {
                        if (list[i].id == filmEntity.id) {
                            list[i] = filmEntity
                            eqMovieId = 1
                        }
                        if (list[i].movieParentId == filmEntity.movieParentId) {
                            availableSize++
                        }
                    }
                }
                it.totalSiz = availableSize
                if (eqMovieId == 0) {
                    it.totalSiz ++
                    localData?.add(filmEntity)
                }
                // After the counting loop, the group size is measured again from the directory of
                // the current representative.
                it.localTotalSiz = FileUtil.getFileOrFilesSize(it.filmEntity?.localPath)
                // The item then shows the first episode in the group that is still downloading; if
                // none is, the representative is marked finished (state 0).
                val filter = localData?.filter { itx -> itx.movieParentId == filmEntity.movieParentId && itx.state == 2 }
                LogUtil.e("filter?.isNotEmpty()----${filter?.size}")
                if (!filter.isNullOrEmpty()) {
                    it.filmEntity = filter[0]
                } else {
                    it.filmEntity!!.state = 0
                }
            }
        }
        // Posted on the diff channel so the adapter can refresh changed rows instead of rebuilding
        // the list.
        downloadDiffLiveData.value = downloadData
    }

    /**
     * Drops every row and item of the group from both lists, walking backwards so removals do not
     * shift indexes that are still to be visited.
     */
    fun deleteEposide(moviePraentId: String?) {
        deleteItem.set(true)
        for (i in localData?.size!!-1 downTo 0) {
            if (localData!![i].movieParentId == moviePraentId) {
                localData!!.removeAt(i)
            }
        }
        for (i in downloadData.size-1 downTo 0) {
            if (downloadData[i].filmEntity?.movieParentId == moviePraentId) {
                downloadData.removeAt(i)
            }
        }
        LogUtil.e("downloadData.size===${downloadData.size}")
        // When the last item goes, only the empty state is posted and the delete channel is not
        // notified.
        if (downloadData.size == 0) {
            emptyStatLiveData.value = true
            deleteItem.set(false)
            return
        }
        downloadDeleteLiveData.value = downloadData
        deleteItem.set(false)
    }

    /**
     * Lowers the episode count of the matching group item by one and measures the directory again;
     * localData is not changed here.
     */
    fun deleteEposideItem(multipleDownloadItem: MultipleDownloadItem) {
        downloadData.forEach {
            if (it.filmEntity?.movieParentId == multipleDownloadItem.filmEntity?.movieParentId) {
                it.totalSiz = it.totalSiz - 1
                it.localTotalSiz = FileUtil.getFileOrFilesSize(it.filmEntity?.localPath)
            }
        }
        downloadLiveData.value = downloadData
    }

    /**
     * Stops, removes and deletes one list item in the background; deleteItem stays set until the
     * third launch callback clears it.
     */
    fun delete(activity: FragmentActivity, position: Int) {
        val downData = downloadData[position]
        deleteItem.set(true)
        launch({
            if (downData.filmEntity == null) return@launch
            // A single film removes its own row and file, while a group removes each of its
            // episode rows and then the whole directory.
            if (downData.filmEntity!!.type == 2) {
                if (downData.filmEntity!!.state == 2) { //正在缓存停止任务
                    if (downData.filmEntity!!.taskId != null) {
                        DownloadService.stopTask(
                            activity,
                            downData.filmEntity!!.taskId!!
                        )
                    }
                }
                downloadRepository.delete(activity, downData.filmEntity!!)
                FileUtil.deleteFile("${downData.filmEntity?.localPath}${downData.filmEntity?.localFileName}")
            } else {
                // Walks backwards because rows are removed from localData during the walk.
                for (i in localData?.size!!-1 downTo 0) {
                    if (localData!![i].type != 2 && downData.filmEntity?.movieParentId == localData!![i].movieParentId) {
                        if (localData!![i].state == 2) { //正在缓存停止任务
                            if (localData!![i].taskId != null) {
                                DownloadService.stopTask(
                                    activity,
                                    localData!![i].taskId!!
                                )
                            }
                        }
                        downloadRepository.delete(activity, localData!![i])
                        localData!!.removeAt(i)
                    }
                }
                FileUtil.deleteDirectory(downData.filmEntity?.localPath)
            }
            downloadData.remove(downData)
            // Deleting the last item also leaves edit mode, since there is nothing left to edit.
            if (downloadData.isEmpty()) {
                emptyStatLiveData.postValue(true)
                editLiveData.postValue(false)
                return@launch
            }
            downloadDeleteLiveData.postValue(downloadData)
        }, {

        }, {
            deleteItem.set(false)
        })
    }

    fun edit() {
        // Edit mode can only be toggled while the list is not empty.
        if (emptyStatLiveData.value!!) return
        editLiveData.value = !editLiveData.value!!
    }

    /**
     * Being in the companion object, the flag is shared by every instance in the process, so a
     * newly created view model does not resume the downloads again.
     */
    companion object {
        // Unfinished downloads are resumed only on the first data load
        var startDownloadingState: Boolean = true
    }

}
