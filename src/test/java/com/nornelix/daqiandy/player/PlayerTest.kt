package com.nornelix.daqiandy.player

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.bean.CastBean
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.TestServer
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
import com.nornelix.daqiandy.ui.filmdetail.frg.BottomSelectDefinitionFragment
import com.nornelix.daqiandy.widgets.player.DetailPlayer
import master.flame.danmaku.ui.widget.DanmakuView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class PlayerTest {
    private lateinit var server: StubServer

    @Before fun up() {
        server = TestServer.start()
        ShadowMediaPlayer.setMediaInfoProvider { d: DataSource -> ShadowMediaPlayer.MediaInfo(if ("android.resource" in d.toString()) 1000 else 60_000, 0) }
    }

    @After fun down() {
        Jzvd.releaseAllVideos()
        server.stop()
    }

    private fun open(extras: Intent.() -> Unit = {}): FilmDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        val a = Robolectric.buildActivity(FilmDetailActivity::class.java,
            Intent(app, FilmDetailActivity::class.java).putExtra("film_id", 103L).apply(extras)).setup().get()
        TestServer.idleUntil { a.viewModel.skeletonViewLiveData.value == true }
        return a
    }

    private val FilmDetailActivity.player get() = findViewById<DetailPlayer>(R.id.dpPlayer)

    /** Waits for the player to take [part] as its URL and start loading it. */
    private fun playing(a: FilmDetailActivity, part: String) {
        TestServer.idleUntil { a.player.jzDataSource?.currentUrl?.toString()?.contains(part) == true && a.player.mediaInterface != null }
        assertTrue(a.player.state >= Jzvd.STATE_PREPARING)
    }

    private fun pickRow(a: FilmDetailActivity, i: Int) {
        val rv = a.findViewById<RecyclerView>(R.id.rvDetailDramas)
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
        assertEquals(1, a.viewModel.episodeIndex)
    }

    @Test fun clarityChangeSwitchesUrl() {
        val a = open()
        pickRow(a, 0)
        playing(a, "/1031-480")
        a.player.clarity.performClick()
        var sheet: BottomSelectDefinitionFragment? = null
        TestServer.idleUntil { sheet = a.supportFragmentManager.fragments.filterIsInstance<BottomSelectDefinitionFragment>().firstOrNull(); sheet?.view != null }
        val rv = sheet!!.requireView().findViewById<RecyclerView>(R.id.rvList)
        TestServer.idleUntil { rv.findViewHolderForAdapterPosition(1) != null }
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        playing(a, "/1031-720")
        assertEquals("720P", a.player.clarity.text.toString())
    }

    @Test fun sentBulletCommentIsPostedAndShown() {
        TestServer.login(server)
        val a = open()
        pickRow(a, 0)
        playing(a, "/1031-")
        a.player.fullscreenButton.performClick()
        val edit = a.player.findViewById<EditText>(R.id.etEditPopups)
        edit.setText("Great scene")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        TestServer.idleUntil { server.store.bullets.any { it["content"].asString == "Great scene" && it["episodeId"].asLong == 1031L } }
        val shown = a.player.findViewById<DanmakuView>(R.id.dvDanmakuView).danmakus
        assertTrue(shown.any { it.text == "Great scene" && it.borderColor != 0 })
    }

    private fun cast(a: FilmDetailActivity): View {
        System.setProperty("lelink.devices", "Living Room TV")
        a.player.findViewById<View>(R.id.screen).performClick()
        val pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = pop.contentView.findViewById<LinearLayout>(R.id.llCastDevices)
        TestServer.idleUntil { list.childCount == 1 }
        list.getChildAt(0).performClick()
        val view = a.player.findViewById<View>(R.id.csvCastScreenView)
        TestServer.idleUntil { view.findViewById<TextView>(R.id.tvCastState).text.contains("Living Room TV") }
        return view
    }

    private fun castUrl() = (LelinkSourceSDK::class.java.getDeclaredField("bean").apply { isAccessible = true }.get(LelinkSourceSDK.getInstance()) as CastBean?)?.url

    @Test fun castFollowsPositionAndCastsNext() {
        val a = open()
        pickRow(a, 0)
        playing(a, "/1031-")
        val view = cast(a)
        assertTrue(castUrl()!!.contains("/1031-"))
        TestServer.idleUntil { view.findViewById<TextView>(R.id.tvCastCurrent).text.toString() == "00:02" }
        assertEquals(2000L, a.player.currentPositionWhenPlaying)
        view.findViewById<View>(R.id.ivCastNext).performClick()
        TestServer.idleUntil { castUrl()?.contains("/1032-") == true }
    }

    @Test fun savedPositionResumesOnReopening() {
        val uid = TestServer.login(server).uid
        val a = open()
        pickRow(a, 1)
        playing(a, "/1032-")
        a.viewModel.saveWatchHistory(42)
        TestServer.idleUntil { server.store.history(uid)[103L]?.toString()?.contains("42") == true }
        val b = open()
        b.findViewById<View>(R.id.llStarPlayBtn).performClick()
        playing(b, "/1032-")
        assertEquals(42_000L, b.player.seekToInAdvance)
    }
}
