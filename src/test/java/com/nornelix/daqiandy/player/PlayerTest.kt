/*
 * Robolectric tests for the film detail player: picking episodes and clarity, bullet comments,
 * casting to a device through the LeLink SDK, brand intro, trailer countdown, guest preview end,
 * full-screen controls, the mobile-data notice, skipping the ending, and resuming a saved
 * position. setUp makes every shadow media source report 45 seconds and start rendering at 1 ms,
 * so the 45-second idles in later tests reach the end of playback. Helpers share one flow: open()
 * waits for the film page to load, playing() waits for a URL, render() supplies a surface and
 * waits for STATE_PLAYING, and advance() moves time in steps. Virtual time is driven through the
 * main looper, and real sleeps are added for the player's progress timer.
 */
package com.nornelix.daqiandy.player

import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.media.PlaybackParams
import android.media.MediaPlayer
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZMediaSystem
import com.google.gson.JsonArray
import cn.jzvd.Jzvd
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.bean.CastBean
import com.nornelix.base.ext.mbToGB
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.TestServer
import com.nornelix.daqiandy.ui.charactertopic.share.ShareFragment
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
import com.nornelix.daqiandy.ui.login.LoginActivity
import com.nornelix.daqiandy.ui.filmdetail.frg.BottomSelectDefinitionFragment
import com.nornelix.daqiandy.widgets.player.DetailPlayer
import master.flame.danmaku.ui.widget.DanmakuView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource
import server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class PlayerTest {
    private lateinit var server: StubServer

    @Before fun up() {
        server = TestServer.start()
        // Every data source reports a duration of 45,000 ms and fires
        // MEDIA_INFO_VIDEO_RENDERING_START at offset 1 ms.
        ShadowMediaPlayer.setMediaInfoProvider { d: DataSource ->
            ShadowMediaPlayer.MediaInfo(45_000, 0)
                .apply { scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0) }
        }
    }

    @After fun down() {
        // Drops the cast duration set by castPlayedToItsEndShowsCompleted, then releases Jzvd's
        // global player before stopping the server.
        System.clearProperty("lelink.duration")
        Jzvd.releaseAllVideos()
        TestServer.stop(server)
    }

    /**
     * Film 103 by default. The extras lambda runs on the intent before launch, and the wait on
     * skeletonViewLiveData becoming true is used as the signal that the page has loaded.
     */
    private fun open(film: Long = 103L, extras: Intent.() -> Unit = {}): FilmDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        val a = Robolectric.buildActivity(FilmDetailActivity::class.java,
            Intent(app, FilmDetailActivity::class.java).putExtra("film_id", film).apply(extras)).setup().get()
        TestServer.idleUntil { a.viewModel.skeletonViewLiveData.value == true }
        return a
    }

    /**
     * Looks the player up afresh on each use. Full screen moves it out of the layout, so tests
     * keep the instance they captured beforehand.
     */
    private val FilmDetailActivity.player get() = findViewById<DetailPlayer>(R.id.dpPlayer)

    /** Waits for the player to take [part] as its URL and start loading it. */
    private fun playing(a: FilmDetailActivity, part: String, p: DetailPlayer = a.player) {
        // Waits for both the URL and a media interface. The check that follows relies on Jzvd's
        // state constants rising from STATE_PREPARING onward.
        TestServer.idleUntil { p.jzDataSource?.currentUrl?.toString()?.contains(part) == true && p.mediaInterface != null }
        assertTrue(p.state >= Jzvd.STATE_PREPARING)
    }

    /** Hands the player its surface, as the screen would, ends the brand intro if it runs, and waits for playback. */
    private fun render(p: DetailPlayer) {
        // Calls the texture listener directly with a 640 by 360 surface, because nothing lays out
        // a real surface here.
        p.textureView.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 640, 360)
        // While the brand intro preloads, one second passes and then the intro's completion is
        // fired by hand, which the shadow video view does not do itself.
        if (p.preloading) { advance(1); shadowOf(p.fvvBrandsVideoView).onCompletionListener.onCompletion(null) }
        // Each poll moves 20 ms of virtual time. The 400 ms sleep afterwards gives the player's
        // real-time progress timer a tick.
        TestServer.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); p.state == Jzvd.STATE_PLAYING }
        Thread.sleep(400)
    }

    /** Lets playback time pass a second at a time, with real time for the player's progress timer to tick. */
    private fun advance(seconds: Int, until: () -> Boolean = { false }) {
        repeat(seconds) {
            // One step is a virtual second, a real 400 ms sleep, then an idle to run what the
            // timer posted. `until` is checked after each step, so advance(12) { … } stops at the
            // first second where it holds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(400)
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
        }
    }

    /** Plays the first episode from its row and enters full screen; returns the player, which full screen moves out of the layout. */
    private fun firstEpisodeInFullScreen(a: FilmDetailActivity): DetailPlayer {
        // Captured before full screen, because a.player no longer finds it once it has moved.
        val p = a.player
        pickRow(a, 0)
        playing(a, "/1031-")
        p.fullscreenButton.performClick()
        return p
    }

    /**
     * Only valid while the media interface is a JZMediaSystem, which the shadow media player
     * backs.
     */
    private fun mediaPlayer(p: DetailPlayer) = (p.mediaInterface as JZMediaSystem).mediaPlayer

    private fun pickRow(a: FilmDetailActivity, i: Int) {
        val rv = a.findViewById<RecyclerView>(R.id.rvDetailDramas)
        // Waits until the row at position i is bound, so the click below has a view to hit.
        TestServer.idleUntil { rv.findViewHolderForAdapterPosition(i) != null }
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    @Test fun pickedEpisodePlaysItsUrl() {
        val a = open()
        pickRow(a, 1)
        playing(a, "/media/video/1032-")
    }

    @Test fun nextEpisodeAdvances() {
        val a = open()
        pickRow(a, 0)
        playing(a, "/1031-")
        a.player.ivPlayNext.performClick()
        playing(a, "/1032-")
        // episodeIndex is zero-based, so the second episode (1032) is index 1.
        assertEquals(1, a.viewModel.episodeIndex)
    }

    private fun pickClarity(a: FilmDetailActivity, i: Int) {
        var sheet: BottomSelectDefinitionFragment? = null
        // lastOrNull takes the newest sheet, and the wait holds until its view exists.
        TestServer.idleUntil { sheet = a.supportFragmentManager.fragments.filterIsInstance<BottomSelectDefinitionFragment>().lastOrNull(); sheet?.view != null }
        val rv = sheet!!.requireView().findViewById<RecyclerView>(R.id.rvList)
        TestServer.idleUntil { rv.findViewHolderForAdapterPosition(i) != null }
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    @Test fun clarityChangeInFullScreenSwitchesUrlAndBackReturnsToNormal() {
        val a = open()
        val p = firstEpisodeInFullScreen(a)
        assertTrue(p.clarity.isShown)
        // 480P is the expected default; row 1 of the sheet is 720P, whose URL carries "/1031-720".
        assertEquals("480P", p.clarity.text.toString())
        p.clarity.performClick()
        pickClarity(a, 1)
        playing(a, "/1031-720", p)
        assertEquals("720P", p.clarity.text.toString())
        a.onBackPressed()
        // After back the player returns to normal mode and is found in the layout again as the
        // same instance.
        assertEquals(Jzvd.SCREEN_NORMAL, p.screen)
        assertEquals(p, a.player)
    }

    @Test fun sentBulletCommentIsPostedAndShown() {
        TestServer.login(server)
        val a = open()
        val p = firstEpisodeInFullScreen(a)
        val edit = p.findViewById<EditText>(R.id.etEditPopups)
        edit.setText("Great scene")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // The store keeps bullets as JSON objects, and 1031 is the episode whose URL the player
        // took.
        TestServer.idleUntil { server.store.bullets.any { it["content"].asString == "Great scene" && it["episodeId"].asLong == 1031L } }
        val shown = p.findViewById<DanmakuView>(R.id.dvDanmakuView).danmakus
        // The sent comment is expected on screen with a non-zero border colour.
        assertTrue(shown.any { it.text == "Great scene" && it.borderColor != 0 })
    }

    @Test fun guestBulletCommentGoesToLoginAndToggleHidesComments() {
        val a = open()
        val p = firstEpisodeInFullScreen(a)
        val edit = p.findViewById<EditText>(R.id.etEditPopups)
        edit.setText("Hello")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // Two seconds pass so the guest's send can reach the login screen. No comment may have
        // reached the store.
        advance(2)
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(server.store.bullets.none { it["content"].asString == "Hello" })
        // Leaves full screen before toggling, so the hide is checked in normal mode: the danmaku
        // view is hidden and the input becomes INVISIBLE.
        p.fullscreenButton.performClick()
        p.findViewById<View>(R.id.ivPopupsBtn).performClick()
        assertTrue(!p.findViewById<View>(R.id.dvDanmakuView).isShown && edit.visibility == View.INVISIBLE)
    }

    private fun cast(a: FilmDetailActivity): View {
        // This system property names the device that the cast search is expected to list as its
        // only entry.
        System.setProperty("lelink.devices", "Living Room TV")
        a.player.findViewById<View>(R.id.screen).performClick()
        // The latest popup is the device picker opened by the screen button.
        val pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = pop.contentView.findViewById<LinearLayout>(R.id.llCastDevices)
        TestServer.idleUntil { list.childCount == 1 }
        list.getChildAt(0).performClick()
        val view = a.player.findViewById<View>(R.id.csvCastScreenView)
        // Casting has begun once the state text names the device.
        TestServer.idleUntil { view.findViewById<TextView>(R.id.tvCastState).text.contains("Living Room TV") }
        return view
    }

    /**
     * Reads the SDK singleton's private "bean" field by reflection. The result is null when
     * nothing has been cast.
     */
    private fun castUrl() = (LelinkSourceSDK::class.java.getDeclaredField("bean").apply { isAccessible = true }.get(LelinkSourceSDK.getInstance()) as CastBean?)?.url

    @Test fun castFollowsPositionAndCastsNext() {
        val a = open()
        pickRow(a, 0)
        playing(a, "/1031-")
        val view = cast(a)
        assertTrue(castUrl()!!.contains("/1031-"))
        // The cast view shows 00:02 while the local position reads 2000 ms, so the player follows
        // the device's position.
        TestServer.idleUntil { view.findViewById<TextView>(R.id.tvCastCurrent).text.toString() == "00:02" }
        assertEquals(2000L, a.player.currentPositionWhenPlaying)
        view.findViewById<View>(R.id.ivCastNext).performClick()
        TestServer.idleUntil { castUrl()?.contains("/1032-") == true }
    }

    @Test fun whileCastingClarityAndEpisodePicksReachTheDevice() {
        val a = open()
        pickRow(a, 0)
        playing(a, "/1031-480")
        val view = cast(a)
        TestServer.idleUntil { view.findViewById<TextView>(R.id.tvCastCurrent).text.toString() == "00:02" }
        view.findViewById<View>(R.id.tvCastDefinition).performClick()
        pickClarity(a, 1)
        TestServer.idleUntil { castUrl()?.contains("/1031-720") == true }
        // The device's position stays at 2 or more, matching the 00:02 shown before the clarity
        // switch.
        assertTrue(LelinkSourceSDK::class.java.getDeclaredField("position").apply { isAccessible = true }.getLong(LelinkSourceSDK.getInstance()) >= 2)
        view.findViewById<View>(R.id.tvCastSelect).performClick()
        val rv = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rvPopList)
        TestServer.idleUntil { rv.findViewHolderForAdapterPosition(2) != null }
        // Row 2 of the episode popup is the third episode (1033), and the local player must not
        // resume while casting.
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        TestServer.idleUntil { castUrl()?.contains("/1033-") == true }
        assertTrue(a.player.state != Jzvd.STATE_PLAYING)
    }

    @Test fun castPlayedToItsEndShowsCompleted() {
        // A cast duration of 2 lets the cast reach its end quickly. down() clears it afterwards.
        System.setProperty("lelink.duration", "2")
        val a = open()
        pickRow(a, 0)
        playing(a, "/1031-")
        val view = cast(a)
        TestServer.idleUntil { view.findViewById<TextView>(R.id.tvCastState).text.toString() == a.getString(R.string.cast_screen_completed) }
        // Once completed, the play control is no longer selected.
        assertFalse(view.findViewById<View>(R.id.ivCastPlay).isSelected)
    }

    @Test fun quitCastResumesLocalPlayAtCastPosition() {
        val a = open()
        pickRow(a, 0)
        playing(a, "/1031-")
        val p = a.player
        render(p)
        val view = cast(a)
        TestServer.idleUntil { view.findViewById<TextView>(R.id.tvCastCurrent).text.toString() == "00:03" }
        view.findViewById<View>(R.id.ivCastFullScreen).performClick()
        assertEquals(Jzvd.SCREEN_FULLSCREEN, p.screen)
        // The position at full screen is recorded, and quitting the cast must seek the local
        // player back to exactly this value.
        val at = p.currentPositionWhenPlaying
        view.findViewById<View>(R.id.tvCastQuit).performClick()
        TestServer.idleUntil { p.seekToInAdvance == at && p.mediaInterface != null }
        assertTrue(p.jzDataSource.currentUrl.toString().contains("/1031-"))
        assertEquals(View.GONE, view.visibility)
    }

    @Test fun brandIntroThenLastEpisodeEndsOnRecommendationsThatOpenTheirFilm() {
        val a = open()
        val p = a.player
        pickRow(a, 2)
        playing(a, "/1033-")
        p.fullscreenButton.performClick()
        assertEquals(Jzvd.SCREEN_FULLSCREEN, p.screen)
        // The last episode in full screen shows the brand intro from a raw resource before the
        // film.
        assertEquals(View.VISIBLE, p.fvvBrandsVideoView!!.visibility)
        assertTrue(p.preloading && shadowOf(p.fvvBrandsVideoView).videoURIString.endsWith("/${R.raw.gxgx_logo}"))
        render(p)
        assertEquals(View.GONE, p.fvvBrandsVideoView!!.visibility)
        // Idling 45 seconds reaches the end of the 45,000 ms media set in setUp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45))
        TestServer.idleUntil { p.state == Jzvd.STATE_AUTO_COMPLETE }
        val rv = p.findViewById<RecyclerView>(R.id.rvPlayerRecommend)
        TestServer.idleUntil { rv.isShown && rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(FilmDetailActivity::class.java.name, next.component!!.className)
        // The first recommendation opens its own film id in a new detail screen.
        assertEquals(a.viewModel.recommendLiveData.value!![0].id, next.getLongExtra("film_id", 0))
    }

    @Test fun trailerEndCountsDownToTheMainFilm() {
        // Film 101 starts with a trailer whose URL contains "/t". At its end rlViewNow is shown,
        // and five seconds of countdown lead to episode 1011.
        val a = open(101L)
        val p = a.player
        playing(a, "/t")
        render(p)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45))
        TestServer.idleUntil { p.state == Jzvd.STATE_AUTO_COMPLETE }
        assertTrue(p.findViewById<View>(R.id.rlViewNow).isShown)
        advance(5)
        playing(a, "/1011-")
        assertTrue(!a.viewModel.isTrailer)
    }

    @Test fun guestPreviewEndsOnLoginNotice() {
        // Film 102 played as a guest ends with the replay button turned into a login prompt, which
        // starts LoginActivity after one second.
        val a = open(102L)
        val p = a.player
        a.findViewById<View>(R.id.llStarPlayBtn).performClick()
        playing(a, "/1021-")
        p.fullscreenButton.performClick()
        render(p)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45))
        TestServer.idleUntil { p.state == Jzvd.STATE_AUTO_COMPLETE }
        val login = p.findViewById<TextView>(R.id.tvReplayBtn)
        assertTrue(login.isShown)
        assertEquals(a.getString(R.string.player_toast_login_now), login.text.toString())
        login.performClick()
        advance(1)
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    /** The device's media player keeps its playback speed, which Robolectric's leaves out. */
    @Implements(MediaPlayer::class)
    class SpeedMediaPlayer : ShadowMediaPlayer() {
        /**
         * Keeps the last params set so the test can read the speed back from the shadow.
         */
        var params: PlaybackParams = PlaybackParams()
        @Implementation protected fun getPlaybackParams() = params
        @Implementation protected fun setPlaybackParams(p: PlaybackParams) { params = p }
    }

    @Test @Config(shadows = [SpeedMediaPlayer::class]) fun speedLockMuteAndShareInFullScreen() {
        val a = open()
        val p = firstEpisodeInFullScreen(a)
        render(p)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        p.findViewById<View>(R.id.tv_speed).performClick()
        val speeds = app.latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rvPopList)
        TestServer.idleUntil { speeds.findViewHolderForAdapterPosition(1) != null }
        speeds.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Row 1 of the speed list is expected to be 1.5x, confirmed both by the toast text and by
        // the media player's params.
        assertTrue(p.findViewById<TextView>(R.id.tvToastContent).text.endsWith("1.5x"))
        TestServer.idleUntil { (org.robolectric.shadow.api.Shadow.extract<SpeedMediaPlayer>(mediaPlayer(p))).params.speed == 1.5f }
        p.findViewById<View>(R.id.ivPlayerMute).performClick()
        // Mute is checked on the music stream through AudioManager.
        assertTrue(a.getSystemService(AudioManager::class.java).isStreamMute(AudioManager.STREAM_MUSIC))
        p.findViewById<View>(R.id.tv_bottom_lock).performClick()
        advance(1)
        assertTrue(p.isLock && p.findViewById<View>(R.id.llBottomLock).isShown)
        // The three permissions are granted before the share click, which is expected to show the
        // film's title and then open a ShareFragment.
        app.grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        p.findViewById<View>(R.id.ivPlayerShare).performClick()
        val share = app.latestPopupWindow.contentView
        assertEquals("Tea House Stories", share.findViewById<TextView>(R.id.tvShareTitle).text.toString())
        share.findViewById<View>(R.id.tvShareBtn).performClick()
        TestServer.idleUntil { a.supportFragmentManager.fragments.any { it is ShareFragment } }
    }

    @Test fun fullScreenPickerGroupsEpisodesByHundred() {
        val film = server.store.films[103L]!!
        val first = film.getAsJsonArray("episodes")[0].asJsonObject
        // Replaces the episodes with 120 copies: ids 5001 to 5120 and numbers 1 to 120. The URLs
        // carry the id, as in "/5001-".
        film.add("episodes", JsonArray().apply { for (n in 1..120) add(first.deepCopy().apply { addProperty("id", 5000L + n); addProperty("number", n) }) })
        val a = open()
        val p = a.player
        pickRow(a, 0)
        playing(a, "/5001-")
        p.fullscreenButton.performClick()
        p.findViewById<View>(R.id.tv_select_parts).performClick()
        val groups = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rvPopList)
        TestServer.idleUntil { groups.findViewHolderForAdapterPosition(1) != null }
        val second = groups.findViewHolderForAdapterPosition(1)!!.itemView
        // Groups of 100 make the second group "101-120". Its first item is episode 101 (id 5101),
        // which is index 100.
        assertEquals("101-120", second.findViewById<TextView>(R.id.tvText).text.toString())
        val list = second.findViewById<RecyclerView>(R.id.rvList)
        TestServer.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        playing(a, "/5101-", p)
        assertEquals(100, a.viewModel.episodeIndex)
    }

    @Test fun leavingWifiWhilePlayingShowsTheMobileDataNoticeWithTheSize() {
        val app = RuntimeEnvironment.getApplication()
        val net = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Sets a connected active network of the given type.
        fun network(type: Int) = net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
        network(ConnectivityManager.TYPE_WIFI)
        val a = open()
        val p = a.player
        pickRow(a, 0)
        playing(a, "/1031-")
        render(p)
        network(ConnectivityManager.TYPE_MOBILE)
        // The broadcast lets the player notice the switch to mobile data. The notice must contain
        // videoSize converted by mbToGB, and playback must stop.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        advance(1)
        val notice = p.findViewById<TextView>(R.id.tvInfoTitle)
        assertTrue(notice.isShown && notice.text.contains(a.viewModel.videoSize!!.mbToGB()))
        assertTrue(p.state != Jzvd.STATE_PLAYING)
    }

    @Test fun bulletCommentsShowAtTheirSecond() {
        val a = open()
        val p = firstEpisodeInFullScreen(a)
        render(p)
        val view = p.findViewById<DanmakuView>(R.id.dvDanmakuView)
        // Stops at the first second with comments shown. The single comment is expected at second
        // 8.
        advance(12) { view.danmakus.isNotEmpty() }
        assertEquals("Love this opening", view.danmakus.single().text.toString())
        assertEquals(8, (p.currentPositionWhenPlaying / 1000).toInt())
    }

    @Test fun skipEndingToastSkipsToTheNextEpisode() {
        // Starts episode 1031 at 35,000 ms of its 45,000. The skip toast is expected by second 37,
        // and its link sets isSkipEnd and moves to index 1 within six seconds.
        val a = open(extras = { putExtra("episode_id", 1031L).putExtra("currentPosition", 35_000L) })
        val p = a.player
        a.findViewById<View>(R.id.llStarPlayBtn).performClick()
        playing(a, "/1031-")
        p.fullscreenButton.performClick()
        render(p)
        val toast = p.findViewById<TextView>(R.id.tvToastContent)
        advance(5) { toast.isShown }
        assertEquals(37, (p.currentPositionWhenPlaying / 1000).toInt())
        val text = toast.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(toast)
        assertTrue(a.viewModel.isSkipEnd)
        advance(6) { a.viewModel.episodeIndex == 1 }
        playing(a, "/1032-", p)
    }

    @Test fun savedPositionResumesOnReopening() {
        val uid = TestServer.login(server).uid
        val a = open()
        pickRow(a, 1)
        playing(a, "/1032-")
        // Saves 42, which the store must hold for film 103. Reopening must seek to 42,000 ms, so
        // the saved value counts seconds.
        a.viewModel.saveWatchHistory(42)
        TestServer.idleUntil { server.store.history(uid)[103L]?.toString()?.contains("42") == true }
        val b = open()
        b.findViewById<View>(R.id.llStarPlayBtn).performClick()
        playing(b, "/1032-")
        assertEquals(42_000L, b.player.seekToInAdvance)
    }
}
