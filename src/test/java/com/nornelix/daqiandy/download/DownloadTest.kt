/*
 * End-to-end download tests against the stub server. Before each test a user is logged in, storage
 * and phone permissions are granted, and DownloadViewModel.startDownloadingState is reset.
 * Downloads start from a film's bottom sheet or directly through DownloadService. Rows are read
 * from the Room film table on a worker thread, and waits go through TestServer.idleUntil, which
 * keeps running the main looper while IO threads work. In these checks a stored row reads 0 once
 * its file is complete and 3 after stopTask, while a sheet entry reading 3 is treated as finished.
 * tearDown clears all tables, stops the server once requests go quiet, and logs out.
 */
package com.nornelix.daqiandy.download

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nornelix.base.view.BaseBootSheetDialogFragment
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.MovieResult
import com.nornelix.daqiandy.TestServer
import com.nornelix.daqiandy.adapter.BottomFilmDownloadAdapter
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.room.AppDatabase
import com.nornelix.daqiandy.room.entity.FilmEntity
import com.nornelix.daqiandy.ui.download.DownloadAdapter
import com.nornelix.daqiandy.ui.download.DownloadViewModel
import com.nornelix.daqiandy.ui.downloadcache.DownloadCacheActivity
import com.nornelix.daqiandy.ui.episode.EpisodeDownloadActivity
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
import com.nornelix.daqiandy.ui.filmdetail.frg.BottomEpisodesDownloadFragment
import com.nornelix.daqiandy.ui.filmdetail.frg.BottomFilmDownloadFragment
import com.nornelix.daqiandy.ui.localplay.LocalPlayActivity
import com.nornelix.daqiandy.widgets.player.LocalPlayer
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
import server.StubServer
import java.io.File
import java.net.ServerSocket
import java.net.URL
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Id of the logged-in user; every row read here is filtered by it.
     */
    private var uid = 0L

    @Before fun setUp() {
        server = TestServer.start()
        uid = TestServer.login(server).uid
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        DownloadViewModel.startDownloadingState = false
    }

    @After fun tearDown() {
        // Clearing runs on a separate thread that is joined before the server is stopped.
        thread { AppDatabase.get(app).clearAllTables() }.join()
        TestServer.stop(server); UserManager.clear(); UserManager.setLogin(false)
    }

    /**
     * Reads rows on a worker thread and waits for it, so the caller gets a snapshot.
     */
    private fun rows(): List<FilmEntity> { var r = listOf<FilmEntity>(); thread { r = AppDatabase.get(app).filmDao().getAll(uid) }.join(); return r }
    private fun file(f: FilmEntity) = File(f.localPath!!, f.localFileName!!)
    /**
     * Fetches the bytes the server serves for the row's url, to compare them with the saved file.
     */
    private fun served(f: FilmEntity) = URL(f.url).readBytes()

    private fun click(rv: RecyclerView, pos: Int, id: Int = 0) {
        // Gives the list a fixed 1080x1920 size and lays it out so the holder at pos exists; id 0
        // clicks the whole item, and any other id clicks that child.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        val item = rv.findViewHolderForAdapterPosition(pos)!!.itemView
        (if (id == 0) item else item.findViewById(id)).performClick()
        // Runs the work the click posted before returning.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun detail(id: Long): FilmDetailActivity {
        val i = Intent(app, FilmDetailActivity::class.java).putExtra("film_id", id)
        val a = Robolectric.buildActivity(FilmDetailActivity::class.java, i).setup().get()
        // Waits for the film to load before tapping download, then waits until the sheet is
        // resumed.
        TestServer.idleUntil { a.viewModel.movie.title != null }
        a.findViewById<View>(R.id.tvDetailDownload).performClick()
        TestServer.idleUntil { a.supportFragmentManager.findFragmentByTag("BottomFilmDownloadFragment")?.isResumed == true }
        return a
    }

    private fun list(): Pair<DownloadCacheActivity, DownloadAdapter> {
        val a = Robolectric.buildActivity(DownloadCacheActivity::class.java).setup().get()
        val adapter = a.binding.rlvDownload.adapter as DownloadAdapter
        // Returns only once the list has at least one entry.
        TestServer.idleUntil { adapter.data.isNotEmpty() }
        return a to adapter
    }

    private fun downloaded(): FilmEntity {
        // Starts the 480 video of episode 1011 of film 101 through the service and waits until its
        // row reads 0.
        DownloadService.start(app, "http://localhost:${server.port}/" + server.store.videoUrl(1011, 480), FilmEntity(uid = uid, movieId = "101", episodeId = "1011", resolution = 480, title = "The Long Harbour"))
        TestServer.idleUntil { rows().firstOrNull()?.state == 0 }
        return rows()[0]
    }

    @Test fun filmDownloadFromSheetRunsToFinished() {
        val a = detail(101)
        val sheet = a.supportFragmentManager.findFragmentByTag("BottomFilmDownloadFragment") as BottomFilmDownloadFragment
        // Picking position 1 in the sheet stores a row with resolution 720.
        click(sheet.binding.rlvDownload, 1)
        TestServer.idleUntil { rows().firstOrNull()?.state == 0 }
        val f = rows().single()
        assertEquals(720, f.resolution)
        assertTrue(served(f).contentEquals(file(f).readBytes()))
        // The stub serves 65536 bytes for this video.
        assertEquals(65536, file(f).length())
        // The sheet's entry at that position turns to 3 once the download is done.
        TestServer.idleUntil { (sheet.binding.rlvDownload.adapter as BottomFilmDownloadAdapter).data[1].state == 3 }
        sheet.binding.llDownload.performClick()
        // Tapping llDownload opens the download cache screen.
        assertEquals(DownloadCacheActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test fun pausedDownloadResumesFromListToFinished() {
        // The second video of film 102's first episode is raised to 32 MiB so there is time to
        // stop it partway.
        val video = (server.store.films[102L]!!.getAsJsonArray("episodes")[0] as JsonObject).getAsJsonArray("videos")[1] as JsonObject
        video.addProperty("size", 32L shl 20)
        DownloadService.start(app, "http://localhost:${server.port}/" + server.store.videoUrl(1021, 1080), FilmEntity(uid = uid, movieId = "102", episodeId = "1021", resolution = 1080, title = "Night Signal"))
        TestServer.idleUntil { rows().isNotEmpty() }
        val part = file(rows()[0])
        val end = System.currentTimeMillis() + 10_000
        // Waits up to 10 seconds for the first bytes to land before stopping.
        while (part.length() == 0L && System.currentTimeMillis() < end) Thread.sleep(1)
        DownloadService.stopTask(app, rows()[0].id)
        TestServer.idleUntil { rows()[0].state == 3 }
        Thread.sleep(300)
        // The part file is non-empty and shorter than 32 MiB, so the stop came mid-transfer.
        assertTrue(part.length() in 1 until (32L shl 20))
        val (_, adapter) = list()
        // itemType 0 is the unfinished entry; clicking it resumes, and itemType 1 follows
        // completion.
        assertEquals(0, adapter.data[0].itemType)
        click((adapter.recyclerView), 0)
        TestServer.idleUntil(30_000) { rows()[0].state == 0 && adapter.data[0].itemType == 1 }
        // The resumed file ends up identical to the served bytes.
        assertTrue(served(rows()[0]).contentEquals(part.readBytes()))
    }

    @Test fun seriesEpisodesGroupInOneRow() {
        val a = detail(103)
        // Film 103 opens the episodes sheet under the same tag as the film sheet.
        val sheet = a.supportFragmentManager.findFragmentByTag("BottomFilmDownloadFragment") as BottomEpisodesDownloadFragment
        click(sheet.binding.rlvEpisodes, 0)
        click(sheet.binding.rlvEpisodes, 1)
        TestServer.idleUntil { rows().size == 2 && rows().all { it.state == 0 } }
        val (list, adapter) = list()
        // Two episode rows of one series show as a single entry of itemType 4 with a count of 2.
        assertEquals(1, adapter.data.size)
        assertEquals(4, adapter.data[0].itemType)
        assertEquals(2, adapter.data[0].totalSiz)
        click(adapter.recyclerView, 0)
        val i = shadowOf(list).nextStartedActivity
        // Clicking the entry opens EpisodeDownloadActivity with the series id, and it lists both
        // episodes.
        assertEquals("103", i.getStringExtra("movieParentId"))
        val e = Robolectric.buildActivity(EpisodeDownloadActivity::class.java, i).setup().get()
        val episodes = e.binding.rlvDownload.adapter as DownloadAdapter
        TestServer.idleUntil { episodes.data.size == 2 }
        assertEquals(setOf("1031", "1032"), episodes.data.map { it.filmEntity?.episodeId }.toSet())
    }

    @Test fun varietyShowRangeLabelShowsItsHundred() {
        val film = server.store.films[104L]!!
        val first = film.getAsJsonArray("episodes")[0].asJsonObject
        // Replaces film 104's episodes with 120 copies, ids 6001 to 6120, numbered 1 to 120.
        film.add("episodes", JsonArray().apply { for (n in 1..120) add(first.deepCopy().apply { addProperty("id", 6000L + n); addProperty("number", n) }) })
        val a = detail(104)
        val sheet = a.supportFragmentManager.findFragmentByTag("BottomFilmDownloadFragment") as BottomEpisodesDownloadFragment
        // Picks the second range tab, whose episodes are numbers 101 to 120, ids 6101 to 6120.
        click(sheet.binding.rlvNum, 1)
        @Suppress("UNCHECKED_CAST")
        val shown = (sheet.binding.rlvEpisodes.adapter as BaseQuickAdapter<MovieResult.EpisodeBean, *>).data
        assertEquals((6101L..6120L).toList(), shown.map { it.id })
        // Removes the sheet synchronously before the test ends.
        a.supportFragmentManager.beginTransaction().remove(sheet).commitNow()
    }

    @Test fun episodesFinishingTogetherBothShowFinishedInTheSheet() {
        // The first two episodes of film 103 get 32 MiB videos so the two downloads overlap.
        for (e in server.store.films[103L]!!.getAsJsonArray("episodes").take(2)) for (v in (e as JsonObject).getAsJsonArray("videos")) (v as JsonObject).addProperty("size", 32L shl 20)
        val a = detail(103)
        val sheet = a.supportFragmentManager.findFragmentByTag("BottomFilmDownloadFragment") as BottomEpisodesDownloadFragment
        click(sheet.binding.rlvEpisodes, 0)
        click(sheet.binding.rlvEpisodes, 1)
        TestServer.idleUntil { rows().size == 2 }
        // The main thread waits while both finish, so their end states reach it together.
        val end = System.currentTimeMillis() + 10_000
        // Polls rows every 50 ms for up to 10 seconds without running the main looper.
        while (!rows().all { it.state == 0 } && System.currentTimeMillis() < end) Thread.sleep(50)
        // Then delivers the queued updates in one go.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        val episodes = (sheet.binding.rlvEpisodes.adapter as BaseQuickAdapter<MovieResult.EpisodeBean, *>).data
        // Both sheet entries must read 3.
        assertEquals(listOf(3, 3), episodes.take(2).map { it.state })
    }

    @Test fun downloadSheetsRestoredAfterProcessDeathCloseWithoutCrashing() {
        val episodes = server.store.films[102L]!!.getAsJsonArray("episodes")
        // Gives film 102 a second episode with id 1022.
        episodes.add(episodes[0].deepCopy().apply { asJsonObject.addProperty("id", 1022L) })
        for (id in listOf(101L, 102L, 103L)) {
            val i = Intent(app, FilmDetailActivity::class.java).putExtra("film_id", id)
            val c = Robolectric.buildActivity(FilmDetailActivity::class.java, i).setup()
            TestServer.idleUntil { c.get().viewModel.movie.title != null }
            c.get().findViewById<View>(R.id.tvDetailDownload).performClick()
            TestServer.idleUntil { c.get().supportFragmentManager.fragments.any { it is BaseBootSheetDialogFragment<*> && it.isResumed } }
            // Saves state with the sheet open, destroys the activity and rebuilds it from that
            // bundle.
            val state = Bundle().also { c.saveInstanceState(it) }
            c.pause().stop().destroy()
            val restored = Robolectric.buildActivity(FilmDetailActivity::class.java, i).setup(state).get()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // The restored activity must hold no bottom sheet fragment.
            assertTrue(restored.supportFragmentManager.fragments.none { it is BaseBootSheetDialogFragment<*> })
        }
    }

    @Test fun deleteInEditModeRemovesRowAndFile() {
        val f = downloaded()
        val (a, adapter) = list()
        // Enters edit mode so that items show their delete control.
        a.binding.title.tvEdit.performClick()
        click(adapter.recyclerView, 0, R.id.tv_delete)
        TestServer.idleUntil { adapter.data.isEmpty() && rows().isEmpty() }
        // The row, the list entry and the file are gone, and edit mode has ended.
        assertFalse(file(f).exists())
        assertFalse(a.viewModel.editLiveData.value!!)
    }

    @Test fun deletingASeriesRowStopsEveryDownloadingEpisode() {
        // A bound socket that is never accepted from, so both downloads get no response and stay
        // running.
        ServerSocket(0).use { silent ->
            for (ep in listOf("1031", "1032")) DownloadService.start(app, "http://localhost:${silent.localPort}/v.mp4",
                FilmEntity(uid = uid, type = 1, movieId = "103", movieParentId = "103", episodeId = ep, resolution = 480, title = "Tea House Stories"))
            // Waits for two pending episode rows of series 103.
            TestServer.idleUntil { rows().size == 2 }
            val (a, adapter) = list()
            a.binding.title.tvEdit.performClick()
            click(adapter.recyclerView, 0, R.id.tv_delete)
            TestServer.idleUntil { rows().isEmpty() }
            // Reads DownloadService's private running map by reflection; deleting the series row
            // must empty it.
            val running = DownloadService::class.java.getDeclaredField("running").apply { isAccessible = true }.get(DownloadService) as Map<*, *>
            assertTrue(running.isEmpty())
        }
    }

    @Test fun finishedDownloadPlaysInLocalPlayActivity() {
        val f = downloaded()
        val (a, adapter) = list()
        // itemType 1 marks the finished entry.
        assertEquals(1, adapter.data[0].itemType)
        click(adapter.recyclerView, 0)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(LocalPlayActivity::class.java.name, i.component?.className)
        val p = Robolectric.buildActivity(LocalPlayActivity::class.java, i).setup().get()
        // The player is the first child of the content view.
        val player = p.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LocalPlayer
        // Its source is the downloaded file's path.
        assertEquals(file(f).path, File(player.jzDataSource.currentUrl.toString()).path)
    }
}
