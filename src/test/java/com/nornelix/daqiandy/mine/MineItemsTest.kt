/*
 * Robolectric tests that host the Mine fragment in a bare AppCompatActivity, click its library,
 * collection, questions and messages items, and follow each started intent into the screen it
 * opens. Every test starts a stub server in setUp, logs in, and seeds the server's store before
 * opening a screen. The shared helpers run in a fixed order: mine() attaches the fragment, open()
 * clicks an item and builds the started activity, rows() waits for the list to fill, and
 * clickRow() reads the intent a row starts. tearDown stops the server and resets the user state.
 */
package com.nornelix.daqiandy.mine

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.TestServer
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.ui.charactertopic.CharacterTopicActivity
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
import com.nornelix.daqiandy.ui.mine.MineFragment
import com.nornelix.daqiandy.ui.videofeature.VideoFeatureActivity
import com.nornelix.daqiandy.ui.web.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.StubServer

/** The Mine tab's library, collection, questions and messages items, each opened by its click. */
@RunWith(RobolectricTestRunner::class)
class MineItemsTest {
    /**
     * A fresh stub server for each test; tests write to its store before opening screens, so the
     * lists they load show the seeded items.
     */
    private lateinit var server: StubServer

    @Before fun setUp() { server = TestServer.start() }
    /**
     * Clearing UserManager and resetting the login flag keeps one test's login from carrying into
     * the next.
     */
    @After fun tearDown() { TestServer.stop(server); UserManager.clear(); UserManager.setLogin(false) }

    /**
     * Returns the controller rather than the activity so a test can drive the host's lifecycle, as
     * the messages test does with pause and resume.
     */
    private fun mine(): ActivityController<AppCompatActivity> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // commitNow attaches the fragment synchronously, so its item views can be found as soon as
        // this returns.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow()
        return host
    }

    /** Clicks the Mine item and starts the screen that it opens. */
    private fun open(host: Activity, item: Int): Activity {
        host.findViewById<ViewGroup>(item).performClick()
        // The start may only happen after a server reply, so it waits until one is recorded before
        // taking it.
        TestServer.idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the recorded start. Building the activity from that same
        // intent passes its extras to the opened screen.
        val i = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
    }

    private fun rows(a: Activity, n: Int): RecyclerView {
        // Screens hold their list either as the first child of fl_content or under rlv_list, so
        // both places are tried.
        val rlv = a.findViewById<ViewGroup>(R.id.fl_content)?.getChildAt(0) as? RecyclerView ?: a.findViewById(R.id.rlv_list)
        // Waits until the adapter holds n items and n rows are laid out, so getChildAt(i) is valid
        // for every i below n.
        TestServer.idleUntil { (rlv.adapter as BaseQuickAdapter<*, *>).data.size == n && rlv.childCount == n }
        return rlv
    }

    private fun clickRow(a: Activity, rlv: RecyclerView, i: Int): Intent {
        rlv.getChildAt(i).performClick()
        // Consumes the start, so a second click is matched with its own intent rather than an
        // earlier one.
        return shadowOf(a).nextStartedActivity
    }

    @Test fun libraryListsTheLibraryFilmAndOpensIt() {
        val uid = TestServer.login(server).uid
        // Seeds the logged-in user's library with film 103, which the list is expected to show as
        // its single row.
        server.store.set(uid, "library").add(103L)
        val a = open(mine().get(), R.id.miv_item_video)
        val rlv = rows(a, 1)
        assertEquals("Tea House Stories", rlv.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())
        val i = clickRow(a, rlv, 0)
        assertEquals(FilmDetailActivity::class.java.name, i.component!!.className)
        assertEquals(103L, i.getLongExtra("film_id", 0))
    }

    @Test fun emptyLibraryShowsTheEmptyView() {
        TestServer.login(server)
        val a = open(mine().get(), R.id.miv_item_video)
        val rlv = a.findViewById<ViewGroup>(R.id.fl_content).getChildAt(0) as RecyclerView
        // The wait is the whole check. It expects one child carrying tv_content, the empty view,
        // rather than a film row.
        TestServer.idleUntil { rlv.childCount == 1 && rlv.getChildAt(0).findViewById<TextView>(R.id.tv_content) != null }
    }

    @Test fun collectionListsCollectedFeatureAndPersonAndOpensThem() {
        val uid = TestServer.login(server).uid
        // One collected feature (31) and one collected person (1); the list is expected to show
        // the feature first and the person second.
        server.store.toggle(uid, "collect", 31L)
        server.store.toggle(uid, "personCollect", 1L)
        val a = open(mine().get(), R.id.miv_item_collection)
        val rlv = rows(a, 2)
        assertEquals(listOf("Rainy Day Films", "Lena Moor"), (0..1).map { rlv.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() })
        clickRow(a, rlv, 0).let { assertEquals(VideoFeatureActivity::class.java.name, it.component!!.className); assertEquals(31L, it.getLongExtra("id", 0)) }
        clickRow(a, rlv, 1).let { assertEquals(CharacterTopicActivity::class.java.name, it.component!!.className); assertEquals(1L, it.getLongExtra("id", 0)) }
    }

    @Test fun questionsOpenTheServedPage() {
        TestServer.login(server)
        val host = mine().get()
        host.findViewById<ViewGroup>(R.id.miv_item_question).performClick()
        TestServer.idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val i = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, i.component!!.className)
        // Fetches the page from the URL passed to the web screen, so the stub server must be
        // serving it.
        assertTrue(java.net.URL(i.getStringExtra("url")).readText().contains("Questions and feedback"))
    }

    @Test fun messagesListNewestFirstAndOpeningThemClearsTheBadge() {
        TestServer.login(server)
        val host = mine()
        // The unread badge is the item's second child. Two of the three listed messages carry the
        // "New:" prefix, matching the count of 2.
        val badge = host.get().findViewById<ViewGroup>(R.id.miv_item_message).getChildAt(1) as TextView
        TestServer.idleUntil { badge.isShown && badge.text.toString() == "2" }
        val a = open(host.get(), R.id.miv_item_message)
        val rlv = rows(a, 3)
        assertEquals(listOf("New: New episodes", "New: Your comment", "Welcome"), (0..2).map { rlv.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() })
        // Pausing and resuming the host lets the fragment reload, and after the messages were
        // opened the badge is expected to hide.
        host.pause().resume()
        TestServer.idleUntil { !badge.isShown }
    }
}
