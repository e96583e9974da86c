/*
 * Drives the film detail screen. getMovie fills movie, and the episode, video and flag getters all
 * derive from it together with episodeIndex and resolutionIndex. playEpisode, playTrailer and
 * onChangeClarity pick what to play, fetch a URL in an io coroutine and hand it on the main thread
 * to the DetailPlayer given by setDpPlayer; until that call the player steps return early. Watch
 * history goes to MMKV and, when signed in, to the server. Library, like, comment, bullet, casting
 * and download actions post their results through the LiveData fields.
 */
package com.nornelix.daqiandy.ui.filmdetail

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.base.config.AndroidHttpConfig
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.flyToDownload
import com.nornelix.daqiandy.app.DqApplication
import com.nornelix.daqiandy.bean.BulletCommentBean
import com.nornelix.daqiandy.bean.EpisodeSelectedData
import com.nornelix.daqiandy.bean.FilmCommentBean
import com.nornelix.daqiandy.bean.MovieResult
import com.nornelix.daqiandy.bean.SpeedBean
import com.nornelix.daqiandy.bean.WatchHistoryBean
import com.nornelix.daqiandy.commonmodel.LoginModelModel
import com.nornelix.daqiandy.config.KvStore
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.download.DownloadService
import com.nornelix.daqiandy.requestBody.LibraryAddBody
import com.nornelix.daqiandy.requestBody.LibraryDeleteBody
import com.nornelix.daqiandy.requestBody.LibraryStateBody
import com.nornelix.daqiandy.requestBody.VideoBody
import com.nornelix.daqiandy.room.entity.FilmEntity
import com.nornelix.daqiandy.ui.download.DownloadRepository
import com.nornelix.daqiandy.ui.filmdetail.comment.EditCommentActivity
import com.nornelix.daqiandy.widgets.player.DetailPlayer
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Text shown in the player toast; time defaults to 4000 when not given.
 */
data class PlayerToastInfo(val text: CharSequence, val time: Long = 4000)

class FilmDetailViewModel : BaseViewModel() {
    private val repository by lazy { FilmDetailRepository() }
    /**
     * One MMKV store for watch history, with one entry per user and movie under historyKey.
     */
    private val historyKv by lazy { MMKV.mmkvWithID("WatchHistory") }
    private var dpPlayer: DetailPlayer? = null
    /**
     * Application context kept by download so resetDownloads can restart a task later; null until
     * a download is requested.
     */
    private var appContext: Context? = null
    /**
     * History offset in milliseconds waiting for the next playEpisode call that passes no
     * position; playEpisode clears it.
     */
    private var pendingSeek = 0L
    /**
     * Last resolved play URL, reused by castScreen.
     */
    private var currentUrl: String? = null
    private var castScreenFilmTime = 0L
    var movieId = 0L
    /**
     * Placeholder with every field null or 0 until getMovie replaces it, so the derived getters
     * return empty results before loading.
     */
    var movie = MovieResult.MovieBean(null, null, null, 0, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null)
    var episodeIndex = 0
    /**
     * Null is read as 0 wherever a video is picked.
     */
    var resolutionIndex: Int? = 0
    var isSkipEnd = false
    var isResumed: Boolean? = null
    val movieLiveData = MutableLiveData<MovieResult.MovieBean>()
    val filmDownloadLiveData = MutableLiveData<MutableList<MovieResult.EpisodeBean>>()
    val episodesDownloadLiveData = MutableLiveData<MutableList<MovieResult.EpisodeBean>>()
    val actorsLiveData = MutableLiveData<List<MovieResult.ActorBean>>()
    val gDetailCoverLiveData = MutableLiveData<Boolean>()
    val resetSpeedListLiveData = MutableLiveData<Boolean>()
    val showPlayerToastLiveData = MutableLiveData<PlayerToastInfo>()
    val hidePlayerToastLiveData = MutableLiveData<Boolean>()
    val recommendLiveData = MutableLiveData<ArrayList<MovieResult.MovieBean>?>()
    val changeClarityLiveData = MutableLiveData<Int?>()
    val showDialogLiveData = MutableLiveData<FilmEntity>()
    val libraryLiveData = MutableLiveData<Boolean>()
    val likeLiveData = MutableLiveData<Boolean>()
    val playPreviewToastLiveData = MutableLiveData<Boolean>()
    val skeletonViewLiveData = MutableLiveData<Boolean>()
    val episodeLiveData = MutableLiveData<EpisodeSelectedData?>()
    val initHistoryData = MutableLiveData<WatchHistoryBean?>()
    val commentsLiveData = MutableLiveData<MutableList<FilmCommentBean>>()
    /**
     * Bullet comments grouped by their second value; filled from io coroutines, so the map is
     * concurrent and each list is locked while it is checked and appended.
     */
    val bulletCommentsMap: MutableMap<Int, MutableList<BulletCommentBean>> = ConcurrentHashMap()

    var isTrailer = false
        private set

    var isCastScreen = false

    private val moduleSetting get() = AndroidHttpConfig.getAppModuleSetting()
    /**
     * True only when no module setting exists and DqApplication.appModelDefaultVisible is set;
     * playEpisode then plays nothing.
     */
    val moduleStopPlay get() = moduleSetting == null && DqApplication.appModelDefaultVisible
    /**
     * Needs promotionStatus and 1006 in moduleIds; a missing setting gives false.
     */
    val moduleDownloadFunc get() = moduleSetting?.let { it.promotionStatus && it.moduleIds?.contains(1006) == true } ?: false
    val hasMainVideo get() = movie.episodes?.any { !it.videos.isNullOrEmpty() } == true
    /**
     * True for movieType 2 with two or more episodes.
     */
    val moreLanguageFilm get() = movie.movieType == 2 && (movie.episodes?.size ?: 0) > 1
    val varietyShowType get() = movie.movieType == 3
    /**
     * getOrNull makes an out-of-range episodeIndex yield null instead of throwing.
     */
    val episode get() = movie.episodes?.getOrNull(episodeIndex)
    private val video get() = episode?.videos?.getOrNull(resolutionIndex ?: 0)
    val videoSize get() = video?.size
    /**
     * True only for signed-out users when previewTime is above 0.
     */
    fun isPreview(): Boolean? = !isLogin() && (movie.previewTime ?: 0) > 0

    private fun io(block: suspend CoroutineScope.() -> Unit) = launch(block, isShowDialog = false)
    /**
     * Unwraps a ResState: data on success, or null after posting the error message as a toast.
     */
    private fun <T> ResState<T>.ok(): T? = when (this) {
        is ResState.Success -> data
        is ResState.Error -> { toastStr.postValue(exception.msg); null }
    }
    /**
     * Returns true when the user is signed out, starting one-key login as a side effect; callers
     * stop on true.
     */
    private fun needLogin(activity: FragmentActivity) = !isLogin().also { if (!it) LoginModelModel.instance.oneKeyLogin(activity) }

    fun setDpPlayer(player: DetailPlayer) { dpPlayer = player }

    fun getMovie(id: String) {
        // The skeleton flag is cleared before loading and set again only after a successful
        // response; on error it stays false.
        skeletonViewLiveData.value = false
        io {
            val m = repository.getMovie(id).ok() ?: return@io
            movie = m
            m.id?.let { movieId = it }
            movieLiveData.postValue(m)
            // Directors come first, each copied with isDirector set, followed by the actors; a
            // null list counts as empty.
            actorsLiveData.postValue(m.directors.orEmpty().map { it.copy(isDirector = true) } + m.actors.orEmpty())
            skeletonViewLiveData.postValue(true)
            // Recommendations are requested after the movie is stored, so movieId is the loaded
            // one; an error posts null with no toast.
            recommendLiveData.postValue((repository.getRecommendList(movieId) as? ResState.Success)?.data)
        }
    }

    fun getFilmLibraryState(movieId: Long) {
        // Signed-out users get false without a request; a failed request leaves the value
        // unchanged.
        if (!isLogin()) return libraryLiveData.postValue(false)
        io { repository.getLibraryState(LibraryStateBody(movieId.toString())).ok()?.let { libraryLiveData.postValue(it) } }
    }

    fun getLikeState(movieId: Long) {
        if (!isLogin()) return likeLiveData.postValue(false)
        io { repository.getLikeState(movieId).ok()?.let { likeLiveData.postValue(it) } }
    }

    fun selectLibState(activity: FragmentActivity) {
        if (needLogin(activity)) return
        // The action is chosen from the state shown now: anything but true adds, true removes.
        // Only a successful call flips the posted state; a failure is toasted.
        val add = libraryLiveData.value != true
        io {
            val res = if (add) repository.addLibrary(LibraryAddBody(movieId.toString())) else repository.deleteLibrary(LibraryDeleteBody(mutableListOf(movieId)))
            if (res is ResState.Success) libraryLiveData.postValue(add) else res.ok()
        }
    }

    fun likeClick(activity: FragmentActivity) {
        if (needLogin(activity)) return
        io { repository.saveLike(hashMapOf("movieId" to "$movieId")).ok()?.let { likeLiveData.postValue(it) } }
    }

    fun openComment(activity: FragmentActivity) {
        if (needLogin(activity)) return
        activity.startActivity(Intent(activity, EditCommentActivity::class.java).putExtra(EditCommentActivity.MOVIE_ID, movieId))
    }

    /**
     * Page 1 starts a new list and other pages append to the current value, e.g. page 2 with 20
     * rows on top of 20 shown posts 40. done runs on the main thread with page < pages, so page 2
     * of 3 reports true; a failed request never calls done.
     */
    fun getComments(page: Int, done: (hasMore: Boolean) -> Unit) = io {
        val p = repository.getCommentList(hashMapOf("mid" to "$movieId", "page" to "$page", "size" to "20")).ok() ?: return@io
        val list = if (page == 1) mutableListOf() else commentsLiveData.value ?: mutableListOf()
        list.addAll(p.rows.orEmpty())
        commentsLiveData.postValue(list)
        // Only the first page publishes total on movie_comment_num_changed.
        if (page == 1) p.total?.let { LiveEventBus.get<Long>("movie_comment_num_changed").post(it.toLong()) }
        withContext(Dispatchers.Main) { done((p.page ?: 0) < (p.pages ?: 0)) }
    }

    /**
     * Returns null on any error, without a toast.
     */
    suspend fun getTitbitUrl(id: Long) = (repository.getTitbitVideo(id) as? ResState.Success)?.data?.videoUrl

    fun initEpisodeByCastScreenState() { isCastScreen = false }

    /**
     * Looks up the episode by id; when found, stores its index and a millisecond seek (90 seconds
     * becomes 90000) and announces the pick, otherwise changes nothing and returns false.
     */
    private fun selectHistory(episodeId: Long?, seconds: Long): Boolean {
        val index = movie.episodes?.indexOfFirst { it.id == episodeId } ?: -1
        if (index < 0) return false
        episodeIndex = index
        pendingSeek = seconds * 1000
        episodeLiveData.postValue(EpisodeSelectedData(index, pendingSeek, resolutionIndex ?: 0))
        return true
    }

    /**
     * An id of 0 or less returns false without a lookup.
     */
    fun initEpisodeByAppoint(episodeId: Long, seconds: Int) = episodeId > 0 && selectHistory(episodeId, seconds.toLong())

    /**
     * The local record wins; the server is asked only when none is stored and the user is signed
     * in. initHistoryData is posted even when no record exists.
     */
    fun initEpisodeByHistory() = io {
        var h = KvStore.getObject(historyKv, historyKey(), WatchHistoryBean::class.java)
        if (h == null && isLogin()) h = (repository.getHistory(movieId) as? ResState.Success)?.data
        h?.let { selectHistory(it.episodeId, it.position ?: 0) }
        initHistoryData.postValue(h)
    }

    /**
     * For uid 7 and movie 42 the key is history_7_42, so users on one device keep separate
     * history.
     */
    private fun historyKey() = "history_${UserManager.current().uid}_$movieId"

    /**
     * Nothing is saved for trailers or without an episode; the local record is always written and
     * the server copy only when signed in.
     */
    fun saveWatchHistory(seconds: Int) {
        val ep = episode ?: return
        if (isTrailer) return
        KvStore.putObject(historyKv, historyKey(), WatchHistoryBean(movieId, movie.title, movie.coverVerticalImage, ep.id, ep.title, seconds.toLong(), ep.duration?.toLong()))
        if (isLogin()) io { repository.saveHistory(hashMapOf("movieId" to "$movieId", "episodeId" to "${ep.id}", "position" to "$seconds")) }
    }

    fun deleteLocalHistory() = KvStore.remove(historyKv, historyKey())

    fun clickPlayBtn() = playEpisode()

    fun playEpisode(position: Int? = null, seek: Long = 0, flag: Boolean = false) {
        val episodes = movie.episodes ?: return
        val index = position ?: episodeIndex
        if (index !in episodes.indices || moduleStopPlay) return
        // An explicit position or flag uses seek; otherwise the pending history offset applies,
        // and it is cleared either way so it is used once.
        val start = if (flag || position != null) seek else pendingSeek
        pendingSeek = 0
        // Switching episode picks the video whose resolution equals the episode's playResolution,
        // else index 0; e.g. videos 480, 720 and 1080 with playResolution 720 give 1. Staying on
        // the same episode keeps the current choice.
        if (index != episodeIndex) resolutionIndex = episodes[index].let { e -> e.videos?.indexOfFirst { it.resolution == e.playResolution }?.takeIf { it >= 0 } ?: 0 }
        episodeIndex = index
        isTrailer = false
        episodes.forEachIndexed { i, e -> e.isSelected = i == index }
        episodeLiveData.value = EpisodeSelectedData(index, start, resolutionIndex ?: 0)
        // Bullets are keyed by second within an episode, so the old episode's cache is dropped.
        bulletCommentsMap.clear()
        resetSpeedListLiveData.value = true
        if (isPreview() == true) playPreviewToastLiveData.value = true
        play(start, false)
    }

    /**
     * isTrailer is set before the URL request, so history saving and next-episode checks treat
     * playback as a trailer at once; seek is used only when flag is true.
     */
    fun playTrailer(seek: Long = 0, flag: Boolean = false) {
        val titbit = movie.titbits?.firstOrNull() ?: return
        isTrailer = true
        io {
            val url = titbit.id?.let { getTitbitUrl(it) } ?: return@io
            withContext(Dispatchers.Main) { startPlayer(url, titbit.name ?: movie.title, titbit.name.orEmpty(), if (flag) seek else 0) }
        }
    }

    private suspend fun videoUrl(ep: MovieResult.EpisodeBean?, v: MovieResult.VideoBean?) =
        repository.getVideoLogin(VideoBody(ep?.id?.toString(), "$movieId", v?.resolution)).ok()?.videoUrl

    /**
     * changeUrl false starts a fresh setUp through startPlayer; true swaps the source in place at
     * seek and announces the new resolutionIndex. The video is read before the coroutine, so the
     * URL matches the selection made at call time.
     */
    private fun play(seek: Long, changeUrl: Boolean) {
        val v = video ?: return
        val ep = episode
        io {
            val url = videoUrl(ep, v) ?: return@io
            withContext(Dispatchers.Main) {
                if (isCastScreen) {
                    // While casting, the pick plays on the device and the local player stays paused.
                    currentUrl = url
                    dpPlayer?.jzDataSource = source(v.resolutionDescription.orEmpty(), url, movie.title)
                    castDevice?.let { dpPlayer?.showCastScreen(it, url, castTitle(), seek) }
                    if (changeUrl) changeClarityLiveData.value = resolutionIndex
                    return@withContext
                }
                if (!changeUrl) return@withContext startPlayer(url, movie.title, v.resolutionDescription.orEmpty(), seek)
                currentUrl = url
                dpPlayer?.changeUrl(source(v.resolutionDescription.orEmpty(), url, movie.title), seek)
                changeClarityLiveData.value = resolutionIndex
            }
        }
    }

    /** Every resolution of the episode under its description, [key] selected; only the selected one's URL is known. */
    private fun source(key: String, url: String, title: String?): JZDataSource {
        // Trailers, or a key not among the episode's descriptions, give one entry. Example:
        // descriptions 480P and 720P with key 720P give {480P: null, 720P: url} and
        // currentUrlIndex 1.
        val keys = episode?.videos?.map { it.resolutionDescription.orEmpty() }?.takeIf { !isTrailer && key in it } ?: listOf(key)
        return JZDataSource(LinkedHashMap<Any?, Any?>().apply { keys.forEach { put(it, if (it == key) url else null) } }, title.orEmpty())
            .apply { currentUrlIndex = keys.indexOf(key) }
    }

    private fun startPlayer(url: String, title: String?, key: String, seek: Long) {
        val player = dpPlayer ?: return
        // The URL is stored before the casting check so castScreen can send it even while local
        // playback is skipped.
        currentUrl = url
        if (isCastScreen) return
        // Keeps the player's current screen mode unless it is below SCREEN_NORMAL.
        player.setUp(source(key, url, title), maxOf(player.screen, Jzvd.SCREEN_NORMAL))
        player.seekToInAdvance = seek
        player.checkNext()
        gDetailCoverLiveData.value = true
        // Trailers and resumed positions start at once; a fresh episode from 0 only preloads.
        if (isTrailer || seek > 0) player.startVideo() else player.startPreloading()
    }

    /**
     * With 3 episodes, index 1 gives true and index 2 false; always false during a trailer.
     */
    fun hasNextEpisode() = !isTrailer && episodeIndex < (movie.episodes?.size ?: 0) - 1

    /**
     * Returns true when there is no next episode and false after starting it.
     */
    fun playNextEpisode(): Boolean {
        if (!hasNextEpisode()) return true
        playEpisode(episodeIndex + 1)
        return false
    }

    fun onChangeClarity(position: Int) {
        val videos = episode?.videos ?: return
        if (position !in videos.indices) return
        resolutionIndex = position
        videos.forEachIndexed { i, v -> v.isSelected = i == position }
        // Replays the same episode at the player's current position through the changeUrl path of
        // play.
        play(dpPlayer?.currentPositionWhenPlaying ?: 0, true)
    }

    /**
     * Index -1 stands for a trailer or a movie without episodes.
     */
    fun getRealTimeEpisode() = EpisodeSelectedData(if (isTrailer || movie.episodes.isNullOrEmpty()) -1 else episodeIndex,
        dpPlayer?.currentPositionWhenPlaying ?: 0, resolutionIndex ?: 0)

    fun playerStopState(stopped: Boolean) { if (stopped) watchTimePause() }

    fun watchTimePause() {
        val p = dpPlayer ?: return
        // Only a playing or paused player saves; milliseconds are truncated to seconds, e.g.
        // 125400 becomes 125.
        if (p.state == Jzvd.STATE_PLAYING || p.state == Jzvd.STATE_PAUSE) saveWatchHistory((p.currentPositionWhenPlaying / 1000).toInt())
    }

    fun stopTimer() {}

    fun getBulletComments(segment: Int, length: Int) {
        val epId = episode?.id ?: return
        io {
            // The request window starts at segment × length, e.g. segment 3 of length 60 starts at
            // 180.
            val list = (repository.getBulletList(hashMapOf("episodeId" to "$epId", "start" to "${segment * length}", "length" to "$length")) as? ResState.Success)?.data
            // Results are dropped if the episode changed while loading; each bullet goes under its
            // second (null as 0) and is skipped when its id is already there.
            if (episode?.id == epId) list?.forEach { b ->
                val l = bulletCommentsMap.getOrPut(b.second ?: 0) { mutableListOf() }
                synchronized(l) { if (l.none { it.id == b.id }) l.add(b) }
            }
        }
    }

    fun sendBulletComment(text: String, seconds: Long) {
        val epId = episode?.id ?: return
        io { repository.saveBullet(hashMapOf("movieId" to "$movieId", "episodeId" to "$epId", "content" to text, "second" to "$seconds")).ok() }
    }

    /**
     * Colours the text from start to the end and attaches span over the same range.
     */
    private fun color(context: Context, text: String, start: Int, span: Any) = SpannableStringBuilder(text).apply {
        setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.yellow_nav_text_selected)), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Formats text with args, then adds a space and the link text; only the link text is coloured
     * and clickable. The empty updateDrawState keeps ClickableSpan from applying its own link
     * colour and underline.
     */
    private fun link(context: Context, text: Int, linkText: Int, action: () -> Unit, vararg args: Any): CharSequence {
        val head = context.getString(text, *args) + " "
        return color(context, head + context.getString(linkText), head.length, object : ClickableSpan() {
            override fun onClick(widget: View) = action()
            override fun updateDrawState(ds: TextPaint) {}
        })
    }

    /**
     * Stores the skip-ending choice and hides the toast that offered it.
     */
    private fun skip(on: Boolean) {
        isSkipEnd = on
        hidePlayerToastLiveData.value = true
    }

    /**
     * previewTime is divided by 60 with integer division for the message, e.g. 300 gives 5.
     */
    fun createPreviewToast(context: Context, onLogin: () -> Unit) =
        link(context, R.string.detail_toast_preview, R.string.player_toast_login_now, onLogin, (movie.previewTime ?: 0) / 60)

    fun createSkipToast(context: Context, land: Boolean, episode: MovieResult.EpisodeBean) =
        link(context, R.string.detail_toast_skip_end, R.string.detail_toast_skip, { skip(true) })

    fun createCancelSkipToast(context: Context, land: Boolean) =
        link(context, R.string.detail_toast_skip_on, R.string.detail_toast_cancel, { skip(false) })

    /**
     * RelativeSizeSpan(1f) keeps the size, so only the colour marks the speed text.
     */
    fun createSpeedToast(context: Context, speed: SpeedBean): CharSequence {
        val head = context.getString(R.string.detail_toast_speed) + " "
        return color(context, head + speed.text, head.length, RelativeSizeSpan(1f))
    }

    /**
     * Remembers the device for later episode casts; the start position is castScreenFilmTime when
     * isCastScreen is true, else the local player's position.
     */
    fun castScreen(activity: FragmentActivity, device: LelinkServiceInfo, isCastScreen: Boolean) {
        val player = dpPlayer ?: return
        castDevice = device
        player.showCastScreen(device, currentUrl, castTitle(), if (isCastScreen) castScreenFilmTime else player.currentPositionWhenPlaying)
    }

    /**
     * A trailer uses the movie title alone; otherwise title and episode title are joined by a
     * space with nulls dropped.
     */
    private fun castTitle() = if (isTrailer) movie.title else listOfNotNull(movie.title, episode?.title).joinToString(" ")

    private var castDevice: LelinkServiceInfo? = null

    fun setCastScreenFilmTime(position: Long) { castScreenFilmTime = position }

    /** While casting, playing an episode casts it (see [play]). */
    fun castNextEpisode(serviceInfo: LelinkServiceInfo?) {
        // Without a device or a next episode nothing happens.
        if (serviceInfo == null || !hasNextEpisode()) return
        castDevice = serviceInfo
        playEpisode(episodeIndex + 1)
    }

    fun selectDownload(activity: FragmentActivity, fromPlayer: Boolean = false) {
        // Calls from the player return at once; otherwise a signed-out user is sent to login.
        if (fromPlayer || needLogin(activity)) return
        val episodes = movie.episodes?.filter { !it.videos.isNullOrEmpty() }?.toMutableList()
        if (episodes.isNullOrEmpty()) return
        // Episodes without videos are left out; movieType 2 goes to the film picker, every other
        // type to the episode picker, and nothing is posted when none remain.
        if (movie.movieType == 2) filmDownloadLiveData.value = episodes else episodesDownloadLiveData.value = episodes
    }

    fun downloadFilm(activity: FragmentActivity, videoBean: MovieResult.VideoBean, container: FrameLayout, avatar: ImageView, imgDownload: ImageView) {
        flyToDownload(container, avatar, imgDownload)
        // A film downloads its first episode.
        movie.episodes?.firstOrNull()?.let { download(activity, videoBean, it) }
    }

    fun downloadEpisodes(activity: FragmentActivity, videoBean: MovieResult.VideoBean, episodeBean: MovieResult.EpisodeBean,
                         container: FrameLayout, avatar: ImageView, imgDownload: ImageView) {
        flyToDownload(container, avatar, imgDownload)
        download(activity, videoBean, episodeBean)
    }

    private fun download(activity: FragmentActivity, videoBean: MovieResult.VideoBean, ep: MovieResult.EpisodeBean) {
        val ctx = activity.applicationContext.also { appContext = it }
        val uid = UserManager.current().uid
        io {
            // An existing record matches on episode id and resolution among the current user's
            // downloads.
            val old = DownloadRepository().getAll(ctx, uid)?.firstOrNull { it.episodeId == ep.id?.toString() && it.resolution == videoBean.resolution }
            // No record starts a new download; state 0 and state 2 only toast; any other state is
            // posted for a dialog, from which resetDownloads can restart it.
            when (old?.state) {
                null -> start(ctx, FilmEntity(uid = uid, type = movie.movieType ?: 2, movieId = "$movieId", movieParentId = "$movieId",
                    episodeId = ep.id?.toString(), resolution = videoBean.resolution, title = movie.title, episodeTitle = ep.title,
                    cover = movie.coverVerticalImage), 0)
                0 -> toastStr.postValue(ctx.getString(R.string.detail_download_finished))
                2 -> toastStr.postValue(ctx.getString(R.string.detail_download_running))
                else -> showDialogLiveData.postValue(old)
            }
        }
    }

    private suspend fun start(ctx: Context, film: FilmEntity, viewState: Int) {
        // Without a URL nothing starts and no view state is posted.
        val url = repository.getVideoLogin(VideoBody(film.episodeId, film.movieId, film.resolution)).ok()?.videoUrl ?: return
        DownloadService.start(ctx, url, film)
        // viewState goes out on download_view_state: 0 for a new download, 1 for a restart.
        LiveDataBus.get().with("download_view_state", Int::class.java).postValue(viewState)
    }

    fun resetDownloads(film: FilmEntity) {
        // Needs appContext from an earlier download in this ViewModel; otherwise nothing happens.
        val ctx = appContext ?: return
        io { start(ctx, film, 1) }
    }
}
